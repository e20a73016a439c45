package com.talmevio.jira.id;

/**
 * Interface of id generator.
 */
public interface IdGenerator {
    long getFirstId();

    long nextId();

    /**
     * Generator name; the settings-backed base class also uses it in its storage key.
     */
    String getIdGeneratorName();
}
