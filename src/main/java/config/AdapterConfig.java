/*
 * Both classes are plain types with only their default constructors.
 */
package config;

/**
 * Settings handed to BookListAdapter. The code sets none, so the builder holds nothing yet.
 */
public class AdapterConfig {

    public static class Builder {
    }
}
