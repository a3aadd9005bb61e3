/*
 * Numeric interstitial statuses reported to AdStatusListener, with print turning a code into its
 * name for logs.
 */
package com.mirabex.tunekast3.utils.ads;

/**
 * The statuses of an interstitial that AdStatusListener is told.
 */
public final class Status {
	public static final int RECEIVED = 1;
	public static final int FAILED_TO_RECEIVE = 2;
	public static final int FAILED_TO_SHOW = 4;
	public static final int STARTED = 5;
	public static final int DISPLAYED = 6;
	public static final int NO_MORE_PROVIDERS = 9;

	public static String print(int status) {
		switch (status) {
		case RECEIVED:
			return "RECEIVED";
		case FAILED_TO_RECEIVE:
			return "FAILED_TO_RECEIVE";
		case FAILED_TO_SHOW:
			return "FAILED_TO_SHOW";
		case STARTED:
			return "STARTED";
		case DISPLAYED:
			return "DISPLAYED";
		case NO_MORE_PROVIDERS:
			return "NO_MORE_PROVIDERS";
		default:
			// Codes without a constant here print as STATUS_ plus the number, e.g. 3 gives
			// STATUS_3.
			return "STATUS_" + status;
		}
	}
}
