package com.bratetix.commonapp.pojo.paidan;

import java.io.Serializable;

/**
 * An order (paidan) shown in a chat.
 */
public class OrderInfo implements Serializable {
}
