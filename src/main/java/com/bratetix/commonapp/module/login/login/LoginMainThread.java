package com.bratetix.commonapp.module.login.login;

/**
 * Posted from LoginActivity's background check to continue the page setup on the main thread.
 */
public class LoginMainThread {
}
