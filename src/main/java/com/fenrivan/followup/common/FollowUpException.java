/*
 * Unchecked exception carrying only a message, so throwers need not declare it.
 */
package com.fenrivan.followup.common;

public class FollowUpException extends RuntimeException {

	public FollowUpException(String message) {
		super(message);
	}
}
