// Stand-in for EclipseLink's JPA-RS type RelationshipInfo (not in EclipseLink 5): written from its callers in this project.
package org.eclipse.persistence.internal.jpa.rs.weaving;

/**
 * Element type of the relationship list the woven entities keep; the entities only store it.
 */
public class RelationshipInfo {
}
