/*
 * Marks whether a picture reference is a network picture or a resource picture.
 */
package com.nortara.sya.business.entity;

public enum PicUrlType {

    NET_PIC,
    RES_PIC

}
