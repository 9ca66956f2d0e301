package com.fenrivan.followup.entity;

import java.util.List;

/**
 * Response model whose payload is a plain list of Hospital entries.
 */
public class Hospital4json extends BaseBeanMy {
	
	public List<Hospital> data;

	public Hospital4json(boolean success, String msg) {
		super(success, msg);
	}
}
