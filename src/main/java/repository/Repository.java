/*
 * An empty type with no members; AppRepository holds one as repository.
 */
package repository;

public class Repository {
}
