package com.quanevan.service.common.global;

/**
 * Settings that the services send along with some calls.
 */
public class ServiceGlobals {

    public static final Settings settings = new Settings();

    public static class Settings {
        public final RegisterSettings registerSettings = new RegisterSettings();
    }

    public static class RegisterSettings {
        /** Tells the server which app a registration comes from. */
        public String appSourceCode = "inst";
    }
}
