/*
 * Handle type that MainThreadRunner.post returns; it declares no methods.
 */
package com.elbevio.core.task;

public interface Cancelable {

}
