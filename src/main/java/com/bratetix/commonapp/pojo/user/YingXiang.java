package com.bratetix.commonapp.pojo.user;

import java.io.Serializable;

/**
 * One impression tag given to a user (User/UserCache field yinxiang).
 */
public class YingXiang implements Serializable {
}
