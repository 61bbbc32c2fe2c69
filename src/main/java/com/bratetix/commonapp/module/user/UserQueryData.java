package com.bratetix.commonapp.module.user;

/**
 * Asks the app service to refresh the own user.
 */
public class UserQueryData {
}
