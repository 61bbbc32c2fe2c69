/*
 * Serializable class with no fields or methods of its own.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class OTOStartInfo implements Serializable {
}
