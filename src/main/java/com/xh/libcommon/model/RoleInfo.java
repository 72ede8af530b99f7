/*
 * Six string fields describing a role, each with a getter, plus a toString that joins them with
 * slashes.
 */
package com.xh.libcommon.model;

/** The game's role, as the game hands it to the channel. */
public class RoleInfo {
    public String role_id;
    public String role_name;
    public String server_id;
    public String server_name;
    public String role_level;
    public String role_vip;

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public String getRole_vip() {
        return role_vip;
    }

    @Override
    public String toString() {
        // Null fields print as null. For example, r1, Hero, s1, a missing server name, level 10
        // and vip 0 give r1/Hero/s1/null/10/0.
        return role_id + "/" + role_name + "/" + server_id + "/" + server_name + "/" + role_level + "/" + role_vip;
    }
}
