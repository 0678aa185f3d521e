/*
 * Declares an empty class with no fields or methods.
 */
package com.welvivik.fax.production.activity.big_client_visit.bean;

public class BigClientVisitBean {
}
