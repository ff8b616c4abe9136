/*
 * Unchecked exception whose only state is the message handed to RuntimeException, so callers need
 * not declare it.
 */
package com.ixtavan.umzgh.util.exception;

/**
 * 业务异常, 带给用户看的提示信息.
 */
public class BusinessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BusinessException(String message) {
		super(message);
	}
}
