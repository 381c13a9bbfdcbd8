package com.quanevan.tyty.qpinst.ui.organizationSchema;

import com.quanevan.service.social.model.eQueryType;

import java.io.Serializable;

/** What the organisation picker shows and picks. */
public class OrganizationSchemaSelectConfig implements Serializable {

    public enum eSelectType {
        user
    }

    public String title;
    public eSelectType selectType;
    /** The orientation to go back to: 1 portrait, 2 landscape. */
    public int exitPortraitConfig;
    /** Whom it offers; null for all the institution's users. */
    public eQueryType queryType;
}
