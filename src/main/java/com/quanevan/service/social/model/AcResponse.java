/*
 * Reply model with an answer as SAgcContent. It also nests a plain model for a stored answer's
 * ids, title and text.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

public class AcResponse extends ServiceResult {
    public SAgcContent answer;

    /** A student's stored answer content. */
    public static class SAnswerContent {
        public String id;
        public String contentId;
        public String title;
        public String text;
    }
}
