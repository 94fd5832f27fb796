/*
 * Empty Serializable base type with only a no-argument constructor.
 */
package com.elbevio.core.base;

import java.io.Serializable;

public class BaseEntity implements Serializable {

    public BaseEntity() {
        super();
    }
}
