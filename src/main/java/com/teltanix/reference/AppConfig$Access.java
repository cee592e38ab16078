/*
 * Empty token type that gives access to the package-level AppConfig$ConfigHandler constructor.
 */
package com.teltanix.reference;

class AppConfig$Access {}
