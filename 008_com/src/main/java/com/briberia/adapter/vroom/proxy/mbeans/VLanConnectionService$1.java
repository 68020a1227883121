/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.briberia.adapter.vroom.proxy.mbeans;

class VLanConnectionService$1 {
}
