package com.teltanix.http;

import com.teltanix.reference.page.StaticResource;

import java.io.File;
import java.util.Date;

/**
 * One request: its method and the resource it names, a {@link File} or a {@link StaticResource}.
 */
public class RequestHandler$Request {

	private static final Date started = new Date();

	public final String method;

	/** true for a method other than GET and HEAD */
	public final boolean unsupported;

	public Object resource;

	boolean generated = false;

	RequestHandler$Request(String method) {
		this.method = method;
		unsupported = !"GET".equals(method) && !"HEAD".equals(method);
	}

	public boolean exists() {
		if (resource instanceof StaticResource) return ((StaticResource) resource).exists();
		return resource instanceof File && ((File) resource).exists();
	}

	/**
	 * @return true for a page rendered for this request, or the listing of a folder
	 */
	public boolean isGenerated() {
		return generated || resource instanceof File && ((File) resource).isDirectory();
	}

	public long length() {
		if (resource instanceof StaticResource) return ((StaticResource) resource).load().length;
		return ((File) resource).length();
	}

	/**
	 * @return the time of the file, or for a resource of the program the time it started
	 */
	public Date lastModified() {
		if (resource instanceof StaticResource) return started;
		return new Date(((File) resource).lastModified());
	}

	public String name() {
		if (resource instanceof StaticResource) return ((StaticResource) resource).name;
		return ((File) resource).getName();
	}
}
