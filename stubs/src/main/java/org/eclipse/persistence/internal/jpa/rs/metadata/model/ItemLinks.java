// Stand-in for EclipseLink's JPA-RS type ItemLinks (not in EclipseLink 5): written from its callers in this project.
package org.eclipse.persistence.internal.jpa.rs.metadata.model;

/**
 * Type of the reference-attribute links the woven entities keep; the entities only store it.
 */
public class ItemLinks {
}
