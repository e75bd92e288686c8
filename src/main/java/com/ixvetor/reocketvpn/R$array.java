package com.ixvetor.reocketvpn;

/**
 * Array resource ids for the three Crashlytics build-id arrays. The values must match the resource
 * table packaged with the app.
 */
public final class R$array {
	public static int com_google_firebase_crashlytics_build_ids_arch;
	public static int com_google_firebase_crashlytics_build_ids_build_id;
	public static int com_google_firebase_crashlytics_build_ids_lib;

    static {
        R$array.com_google_firebase_crashlytics_build_ids_arch = 2130903040;
        R$array.com_google_firebase_crashlytics_build_ids_build_id = 2130903041;
        R$array.com_google_firebase_crashlytics_build_ids_lib = 2130903042;
    }

    public R$array() {
        super();
    }
}
