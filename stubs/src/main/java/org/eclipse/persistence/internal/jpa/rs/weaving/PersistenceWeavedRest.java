// Stand-in for EclipseLink's JPA-RS weaving interface PersistenceWeavedRest (not in EclipseLink 5): written from its callers in this project.
package org.eclipse.persistence.internal.jpa.rs.weaving;

import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;

import java.util.List;

/**
 * The REST members that static weaving added to the entities: the relationships, the link to the
 * entity itself and the links of its reference attributes.
 */
public interface PersistenceWeavedRest {

	public List<RelationshipInfo> _persistence_getRelationships();

	public void _persistence_setRelationships(List<RelationshipInfo> relationships);

	public Link _persistence_getHref();

	public void _persistence_setHref(Link href);

	public ItemLinks _persistence_getLinks();

	public void _persistence_setLinks(ItemLinks links);
}
