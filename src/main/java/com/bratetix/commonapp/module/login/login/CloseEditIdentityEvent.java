/*
 * Serializable class without fields; an instance carries only its type.
 */
package com.bratetix.commonapp.module.login.login;

import java.io.Serializable;

public class CloseEditIdentityEvent implements Serializable {

}
