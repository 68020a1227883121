/*
 * Empty class with no fields or methods.
 */
package com.briberia.adapters.rcpagent.events;

public class KeyCommand {
}
