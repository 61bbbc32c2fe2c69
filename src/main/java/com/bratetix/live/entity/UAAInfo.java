/*
 * Has no fields, so an instance carries no data beyond its type.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class UAAInfo implements Serializable {
}
