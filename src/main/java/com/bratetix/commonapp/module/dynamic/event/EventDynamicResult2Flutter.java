/*
 * Serializable class with no fields, so an instance carries only its type.
 */
package com.bratetix.commonapp.module.dynamic.event;

import java.io.Serializable;

public class EventDynamicResult2Flutter  implements Serializable {
}
