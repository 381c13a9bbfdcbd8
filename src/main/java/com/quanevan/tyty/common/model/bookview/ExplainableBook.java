package com.quanevan.tyty.common.model.bookview;

import com.quanevan.service.common.model.eContentType;

/**
 * Content that has a recorded explanation.
 */
public interface ExplainableBook {

    eContentType getContentType();

    String getExplainationId();
}
