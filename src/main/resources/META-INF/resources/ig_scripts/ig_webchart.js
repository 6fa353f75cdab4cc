/*
 * Client script for charts written by ServerChart.render.
 *
 * The page loads it from /ig_scripts/ig_webchart.js (DefaultConstants.D_JAVA_SCRIPT_FILE_NAME).
 * It sits under META-INF/resources in the jar, so a Servlet 3.0 container serves it at that
 * path from WEB-INF/lib.
 *
 * The generated listeners set TOOLTIP to the chart's tooltip DIV and EnableFadingEffect to the
 * tooltip appearance's setting before each ShowTooltip call. The click postback reads its hidden
 * field through GetElementById, and every map event decodes its data point with DecodeArguments.
 */

/** The tooltip element of the chart whose listener ran last. */
var TOOLTIP = null;
/** Whether ShowTooltip fades the tooltip into view. */
var EnableFadingEffect = false;

/** The last mouse position in page coordinates, so the tooltip can be placed beside it. */
var igch_mouseX = 0;
var igch_mouseY = 0;
/** The tooltip element currently shown, or null. */
var igch_shownTooltip = null;
/** How far the tooltip sits right of and below the mouse pointer, in pixels. */
var igch_TOOLTIP_OFFSET_X = 12;
var igch_TOOLTIP_OFFSET_Y = 16;

/**
 * Returns the element with the given id, or, failing that, the first element with that name;
 * null when there is none.
 */
function GetElementById(id)
{
	var el = document.getElementById(id);
	if (el == null)
	{
		var named = document.getElementsByName(id);
		if (named.length > 0) el = named[0];
	}
	return el;
}

/**
 * Splits one entry of the EventData array, "row&column&value&rowLabel&columnLabel", into an
 * array [row, column, value, rowLabel, columnLabel]. Row and column become numbers, the value a
 * number when it reads as one ("null" gives null, other text stays text), and the labels are
 * decoded from the URL encoding the server gave them ('+' is a space). A missing entry or field
 * gives row and column -1, a null value and empty labels.
 */
function DecodeArguments(entry)
{
	var fields = (typeof entry == "string") ? entry.split("&") : [];
	var row = igch_toInt(fields[0]);
	var column = igch_toInt(fields[1]);
	var value = null;
	if (fields.length > 2 && fields[2] != "null")
	{
		var num = Number(fields[2]);
		value = (fields[2] != "" && !isNaN(num)) ? num : fields[2];
	}
	return [row, column, value, igch_decodeLabel(fields[3]), igch_decodeLabel(fields[4])];
}

function igch_toInt(text)
{
	var n = parseInt(text, 10);
	return isNaN(n) ? -1 : n;
}

function igch_decodeLabel(text)
{
	if (text == null) return "";
	text = text.replace(/\+/g, " ");
	try
	{
		return decodeURIComponent(text);
	}
	catch (e)
	{
		// Not UTF-8 percent encoding: the text is shown as it came.
		return text;
	}
}

/**
 * Shows text in the TOOLTIP element beside the mouse pointer; 0 (or no text at all) hides it.
 * With EnableFadingEffect the tooltip fades into view.
 */
function ShowTooltip(text)
{
	var tip = TOOLTIP;
	if (tip == null) return;
	if (text === 0 || text == null || text === "")
	{
		igch_hideTooltip(tip);
		return;
	}
	if (igch_shownTooltip != null && igch_shownTooltip != tip) igch_hideTooltip(igch_shownTooltip);

	// The text is set as text, not markup, so labels from the data cannot add elements.
	tip.textContent = String(text);
	tip.style.whiteSpace = "pre-line";
	tip.style.pointerEvents = "none";
	if (window.event && typeof window.event.pageX == "number") igch_trackMouse(window.event);
	igch_placeTooltip(tip);

	var wasShown = (igch_shownTooltip == tip);
	igch_shownTooltip = tip;
	if (EnableFadingEffect && !wasShown)
	{
		tip.style.transition = "none";
		tip.style.opacity = "0";
		tip.style.visibility = "visible";
		// Reading the width applies the opacity 0 before the transition starts.
		void tip.offsetWidth;
		tip.style.transition = "opacity 0.4s";
		tip.style.opacity = "1";
	}
	else
	{
		if (!EnableFadingEffect)
		{
			tip.style.transition = "none";
			tip.style.opacity = "1";
		}
		tip.style.visibility = "visible";
	}
}

function igch_hideTooltip(tip)
{
	tip.style.transition = "none";
	tip.style.visibility = "hidden";
	if (igch_shownTooltip == tip) igch_shownTooltip = null;
}

/** Places the tooltip below right of the mouse, kept inside the visible part of the page. */
function igch_placeTooltip(tip)
{
	var x = igch_mouseX + igch_TOOLTIP_OFFSET_X;
	var y = igch_mouseY + igch_TOOLTIP_OFFSET_Y;
	var right = window.pageXOffset + document.documentElement.clientWidth;
	var bottom = window.pageYOffset + document.documentElement.clientHeight;
	if (x + tip.offsetWidth > right) x = Math.max(window.pageXOffset, igch_mouseX - igch_TOOLTIP_OFFSET_X - tip.offsetWidth);
	if (y + tip.offsetHeight > bottom) y = Math.max(window.pageYOffset, igch_mouseY - igch_TOOLTIP_OFFSET_Y - tip.offsetHeight);
	tip.style.left = x + "px";
	tip.style.top = y + "px";
}

function igch_trackMouse(e)
{
	igch_mouseX = e.pageX;
	igch_mouseY = e.pageY;
}

// The pointer is followed on the whole page, and a shown tooltip moves with it.
document.addEventListener("mousemove", function (e)
{
	igch_trackMouse(e);
	if (igch_shownTooltip != null) igch_placeTooltip(igch_shownTooltip);
}, true);
