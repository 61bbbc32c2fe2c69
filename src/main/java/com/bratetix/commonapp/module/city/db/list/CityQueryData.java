package com.bratetix.commonapp.module.city.db.list;

/**
 * Asks the app service to fetch the province and city lists into the city database.
 */
public class CityQueryData {
}
