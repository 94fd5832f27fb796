/*
 * Marker interface that MainHandler implements; it declares no methods.
 */
package com.elbevio.core.task;

interface Schedulable {
}
