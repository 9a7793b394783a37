package com.sollalix.SollalixSSP;

/**
 * The ad server's error code and message, handed to onBannerFailed / onInterstitialFailed.
 */
public class SollalixErrorCode {
	/**
	 * The server's code, or 1 when the request failed or its reply could not be read.
	 */
	private int errorCode;
	private String errorMsg;

	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	@Override
	public String toString() {
		return "SollalixErrorCode [errorCode=" + errorCode + ", errorMsg=" + errorMsg + "]";
	}
}
