/*
 * Empty token type that gives access to the package-level Scanner$ValueSink constructor.
 */
package com.teltanix.reference;

class Scanner$Access {}
