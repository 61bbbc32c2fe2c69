package com.bratetix.commonapp.module.setting.help.event;

import java.io.Serializable;

/**
 *切换身份
 */
public class ChangeIdentityEvent implements Serializable {
}
