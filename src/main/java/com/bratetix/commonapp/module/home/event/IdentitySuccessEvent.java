/*
 * Empty Serializable marker; only its class carries meaning to receivers.
 */
package com.bratetix.commonapp.module.home.event;

import java.io.Serializable;

public class IdentitySuccessEvent implements Serializable {
}
