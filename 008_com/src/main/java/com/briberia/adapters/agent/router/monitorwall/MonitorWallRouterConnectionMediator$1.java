/*
 * An empty package-private class with no members or behavior.
 */
package com.briberia.adapters.agent.router.monitorwall;

class MonitorWallRouterConnectionMediator$1 {
}
