/*
 * Carries the agreement text. content has only a getter, so it is never set through a method.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * Answer of the user agreement request: the agreement text.
 */
public class UserAgreementEntity implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }
}
