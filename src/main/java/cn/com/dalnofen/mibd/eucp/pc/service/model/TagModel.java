/*
 * LocalizationDto whose equals and hashCode depend only on getType and getTagId, ignoring every
 * other field.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.model;

import cn.com.dalnofen.mibd.eucp.pc.service.dto.LocalizationDto;

public class TagModel extends LocalizationDto {

	private static final long	serialVersionUID	= -4327893083865693972L;

	public boolean equals(Object object)
	{
		if (this == object)
			return true;
		if (object instanceof TagModel) {
			TagModel model = (TagModel) object;
			String type = getType();
			String tagId = getTagId();
			// Two distinct objects are equal when all four values are null, or when type and tagId
			// are both non-null and match. For example, type "a" with a null tagId is not equal to
			// another instance that has the same values.
			return !((type != null || model.getType() != null || tagId != null || model.getTagId() != null) && (type == null || !type
			        .equals(model.getType()) || tagId == null || !tagId.equals(model.getTagId())));
		} else {
			return false;
		}
	}

	public int hashCode()
	{
		String type = getType();
		String tagId = getTagId();
		// Adds the two hashes, counting null as 0, so objects that equals accepts always get the
		// same hash.
		return (type != null ? type.hashCode() : 0) + (tagId != null ? tagId.hashCode() : 0);
	}
}
