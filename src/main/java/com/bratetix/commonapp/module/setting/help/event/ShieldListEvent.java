/*
 * Serializable event pairing a CompanyListResponse with an int hashCode field.
 */
package com.bratetix.commonapp.module.setting.help.event;

import java.io.Serializable;

/**
 *黑名单相关
 */
public class ShieldListEvent implements Serializable {
    public int hashCode;
    public CompanyListResponse result;
}
