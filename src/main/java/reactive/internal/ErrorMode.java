/*
 * Three named modes for error handling: IMMEDIATE, BOUNDARY and END.
 */
package reactive.internal;

public enum ErrorMode {
    IMMEDIATE,
    BOUNDARY,
    END
}
