// Stand-in for the Jira host API, which no reachable registry serves: only what this project calls.
package com.atlassian.upm.api.util;

import java.util.NoSuchElementException;

/**
 * A value that may be absent.
 */
public abstract class Option<T> {
    private Option() {
    }

    public abstract boolean isDefined();

    public abstract T get();

    public static <T> Option<T> some(final T value) {
        return new Option<T>() {
            @Override
            public boolean isDefined() {
                return true;
            }

            @Override
            public T get() {
                return value;
            }
        };
    }

    public static <T> Option<T> none() {
        return new Option<T>() {
            @Override
            public boolean isDefined() {
                return false;
            }

            @Override
            public T get() {
                throw new NoSuchElementException("none");
            }
        };
    }
}
