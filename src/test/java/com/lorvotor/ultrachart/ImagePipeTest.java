/*
 * Checks the image servlet's GET path against a session that already holds a chart under its ID,
 * with the key under ID + "_SECU" and the format under ID + "_TYPE". The request, session and
 * response are reflective proxies backed by the test's maps. The response records each call's
 * first argument in sent and collects written bytes in body, so each test can read back the
 * content type, headers, error code and image. A matching KxRx parameter must stream the image; a
 * different one must get 403 with nothing set or written.
 */
package com.lorvotor.ultrachart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Before;
import org.junit.Test;

public class ImagePipeTest
{
	/**
	 * Attribute name to value, served by the proxied session's getAttribute.
	 */
	private final Map<String, Object> session = new HashMap<String, Object>();
	/**
	 * Request parameters; each test adds its KxRx before building the request.
	 */
	private final Map<String, String> params = new HashMap<String, String>();
	/** What the servlet called on the response: method name to its first argument. */
	private final Map<String, Object> sent = new HashMap<String, Object>();
	/**
	 * Bytes the servlet writes to the response; an empty body means no image was sent.
	 */
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();

	/** Stores a chart image the way ServerChart.render does. */
	@Before
	public void storeChart()
	{
		// A 30 by 20 image, so the width read back from the body identifies it.
		session.put("Chart1", new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB));
		session.put("Chart1_SECU", "0x0457");
		session.put("Chart1_TYPE", "png");
		// ChartID selects which trio of session entries the servlet reads.
		params.put("ChartID", "Chart1");
	}

	@Test
	public void matchingKeyGetsTheImageInItsFormat() throws Exception
	{
		// Equal to the stored Chart1_SECU value.
		params.put("KxRx", "0x0457");
		new ImagePipeServlet().doGet(request(), response());
		assertEquals("image/png", sent.get("setContentType"));
		assertEquals("no-cache, no-store, must-revalidate", sent.get("setHeader:Cache-Control"));
		// Decoding the body and finding width 30 shows that the stored image itself was streamed.
		assertEquals(30, ImageIO.read(new ByteArrayInputStream(body.toByteArray())).getWidth());
	}

	@Test
	public void wrongKeyGetsNoImage() throws Exception
	{
		// Any key that does not equal the stored one.
		params.put("KxRx", "0x0458");
		new ImagePipeServlet().doGet(request(), response());
		assertEquals(HttpServletResponse.SC_FORBIDDEN, sent.get("sendError"));
		// No content type and an empty body: the refusal comes before any output.
		assertNull(sent.get("setContentType"));
		assertEquals(0, body.size());
	}

	private HttpServletRequest request()
	{
		// getAttribute looks up the map; every other session method returns null.
		final HttpSession httpSession = (HttpSession)standIn(HttpSession.class, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				return m.getName().equals("getAttribute") ? session.get(args[0]) : null;
			}
		});
		// Only the method name is checked, so both getSession() and getSession(boolean) return the
		// same session.
		return (HttpServletRequest)standIn(HttpServletRequest.class, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				if (m.getName().equals("getParameter")) return params.get(args[0]);
				return m.getName().equals("getSession") ? httpSession : null;
			}
		});
	}

	private HttpServletResponse response()
	{
		// write(int) is the only abstract write, and OutputStream's array writes loop over it, so
		// every byte lands in body; isReady and setWriteListener are the other abstract methods.
		final ServletOutputStream out = new ServletOutputStream() {
			public void write(int b) { body.write(b); }
			public boolean isReady() { return true; }
			public void setWriteListener(WriteListener listener) { }
		};
		return (HttpServletResponse)standIn(HttpServletResponse.class, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				if (m.getName().equals("getOutputStream")) return out;
				// Headers are keyed by name so that several of them do not overwrite each other;
				// any other call with arguments keeps only its first argument under the method
				// name, and a repeated call replaces the earlier value.
				if (m.getName().equals("setHeader")) sent.put("setHeader:" + args[0], args[1]);
				else if (args != null) sent.put(m.getName(), args[0]);
				// A response method with a primitive return type would get NullPointerException
				// from the proxy on this null.
				return null;
			}
		});
	}

	private static Object standIn(Class type, InvocationHandler handler)
	{
		// A JDK dynamic proxy that implements the single given interface and routes every call to
		// handler.
		return Proxy.newProxyInstance(ImagePipeTest.class.getClassLoader(), new Class[] { type }, handler);
	}
}
