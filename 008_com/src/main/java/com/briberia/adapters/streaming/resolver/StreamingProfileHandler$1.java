/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.briberia.adapters.streaming.resolver;

class StreamingProfileHandler$1 {}
