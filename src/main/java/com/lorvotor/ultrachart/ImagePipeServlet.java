package com.lorvotor.ultrachart;

import com.lorvotor.ultrachart.core.util.ChartImageWriter;
import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The image pipe: serves the chart image that ServerChart.render stored in the session.
 * ServerChart.render keeps the image under the chart ID, the key under ID + "_SECU" and the image
 * type under ID + "_TYPE", and points its img tag at
 * imagePipe?ChartID=&lt;ID&gt;&amp;KxRx=&lt;key&gt;. Map this servlet to the URL
 * DefaultConstants.D_IMAGE_PIPE_NAME names, relative to the page that renders the chart.
 */
public class ImagePipeServlet extends HttpServlet {

	/**
	 * Writes the image only when the session holds one for ChartID and KxRx matches its key. A
	 * missing image answers 404 and a wrong key 403, both without image data.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String id = request.getParameter("ChartID");
		HttpSession session = request.getSession(false);
		Object image = (id == null || session == null) ? null : session.getAttribute(id);
		if (!(image instanceof BufferedImage)) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		Object key = session.getAttribute(id + "_SECU");
		if (key == null || !key.equals(request.getParameter("KxRx"))) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		Object type = session.getAttribute(id + "_TYPE");
		String format = (type == null) ? ChartImageWriter.DEFAULT_FORMAT : type.toString();

		// Encoded into memory first, so the length is known and a failed encoding (an exception
		// from ChartImageWriter) sends no part of an image.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ChartImageWriter.encode((BufferedImage)image, format, bytes);
		response.setContentType(getContentType(format));
		if (DefaultConstants.D_PIPED_IMAGE_NO_CACHE) {
			// The key changes with every render, but a cached image would still show a stale
			// chart when the same URL is asked for again.
			response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
			response.setHeader("Pragma", "no-cache");
			response.setDateHeader("Expires", 0);
		}
		response.setContentLength(bytes.size());
		bytes.writeTo(response.getOutputStream());
	}

	/**
	 * The MIME type of an image format name, as its ImageIO writer reports it; "image/" plus the
	 * name when no writer knows it. For example "jpeg" gives "image/jpeg".
	 */
	static String getContentType(String format) {
		Iterator writers = ImageIO.getImageWritersByFormatName(format);
		if (writers.hasNext()) {
			String[] types = ((ImageWriter)writers.next()).getOriginatingProvider().getMIMETypes();
			if (types != null && types.length > 0) return types[0];
		}
		return "image/" + format.toLowerCase();
	}
}
