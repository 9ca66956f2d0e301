/*
 * Holds one JSON reply: a success flag, a message, and a TopicUser payload that pairs a
 * DossierUserList page model with a list of Topics.
 */
package com.fenrivan.followup.entity.dossier;

import com.fenrivan.followup.entity.Topics;

import java.io.Serializable;
import java.util.List;

public class DossierUserList4Json implements Serializable
{
	public boolean     success;
	public String      msg;
	public TopicUser data;

	public DossierUserList4Json(boolean success, String msg){
		this.success = success;
		this.msg = msg;
	}

	public DossierUserList4Json(){

	}

	public class TopicUser{
		public DossierUserList pageModel;
		public List<Topics> topics;
	}
}
