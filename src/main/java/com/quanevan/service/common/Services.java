package com.quanevan.service.common;

import com.quanevan.service.social.WorkcellService;

/** The services the task screens call. */
public class Services {
    public static final WorkcellService workcellService = new WorkcellService();
}
