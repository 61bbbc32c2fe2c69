package com.bratetix.commonapp.module.setting.help.event;

import java.io.Serializable;

/**
 *黑名单相关
 */
public class CompanyAddBlackEvent implements Serializable {
}
