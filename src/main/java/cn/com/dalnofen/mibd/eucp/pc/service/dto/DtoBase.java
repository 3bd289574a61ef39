/*
 * Serializable base that holds an id, an array of status strings used like a set, and creation and
 * modification audit fields for the DTOs that extend it. The status array starts empty, and
 * setStatus ignores null, so the array is never null. addStatus appends a value and skips
 * duplicates. removeStatus drops every match. updateStatus replaces the whole array with one
 * entry.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DtoBase implements Serializable {

	private static final long	serialVersionUID		= -4515498119799829113L;

	private String				id;

	/**
	 * Starts empty, and setStatus never stores null, so the array stays non-null.
	 */
	private String				status[]				= new String[0];

	private Date				creationDatetime;

	private String				creationPrincipalId;

	private Date				modificationDatetime;

	private String				modificationPrincipalId;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * Returns the internal array itself, so any change to its elements shows through in this
	 * object.
	 */
	public String[] getStatus()
	{
		return status;
	}

	public void setStatus(String status[])
	{
		if (status != null) {
			this.status = status;
		}
	}

	/**
	 * Replaces every status with the single given value; for example, [a, b] becomes [c].
	 */
	public void updateStatus(String sourceStatus)
	{
		if (status != null) {
			setStatus(new String[] { sourceStatus });
		}
	}

	public void addStatus(String newStatus)
	{
		if (newStatus != null) {
			if (status != null) {
				for (String s : status) {
					if (newStatus.equals(s)) {
						return;
					}
				}
			}
			// Grows the array by one slot and puts the new value last; for example, [a, b] plus c
			// gives [a, b, c].
			int i = status == null ? 0 : status.length;
			String[] dest = new String[i + 1];
			dest[i] = newStatus;
			System.arraycopy(status, 0, dest, 0, i);
			status = dest;
		}
	}

	public void removeStatus(String targetStatus)
	{
		// Walks from the end so that removing an index does not shift indexes still to be visited;
		// targetStatus must not be null, because equals is called on it.
		List<String> types = new ArrayList<String>(Arrays.asList(status));
		int size = types == null ? 0 : types.size();
		for (int i = size - 1; i >= 0; i--) {
			if (targetStatus.equals(types.get(i))) {
				types.remove(i);
			}
		}
		status = types.toArray(new String[0]);
	}

	public Date getCreationDatetime()
	{
		return creationDatetime;
	}

	public void setCreationDatetime(Date creationDatetime)
	{
		this.creationDatetime = creationDatetime;
	}

	public String getCreationPrincipalId()
	{
		return creationPrincipalId;
	}

	public void setCreationPrincipalId(String creationPrincipalId)
	{
		this.creationPrincipalId = creationPrincipalId;
	}

	public Date getModificationDatetime()
	{
		return modificationDatetime;
	}

	public void setModificationDatetime(Date modificationDatetime)
	{
		this.modificationDatetime = modificationDatetime;
	}

	public String getModificationPrincipalId()
	{
		return modificationPrincipalId;
	}

	public void setModificationPrincipalId(String modificationPrincipalId)
	{
		this.modificationPrincipalId = modificationPrincipalId;
	}

}
