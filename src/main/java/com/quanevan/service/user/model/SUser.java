package com.quanevan.service.user.model;

/** A user as other users see it (in classes, shares and homework). */
public class SUser extends SUserProfile implements java.io.Serializable {
}
