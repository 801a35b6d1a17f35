/*
 * Finds how a debugged value stores its elements (as a linked list, binary tree, bucket hash table
 * or array) and shows it through a view built for that shape. findPossibleStructures reads the
 * value's type through Type, Field and Method in a DebugContext, turns candidate members into
 * access expressions with memberAccess, scores each StructureType candidate and sorts the
 * StructureTypeOption list with optionComparator. update picks the structure to show from saved
 * XML settings, from a per-type session cache checked against the class hash, or from the first
 * detected option; it then applies any user override and lets the structure create the
 * PresentationView, with GUI switching posted to the Swing event thread. The nested StructureType
 * subclasses hold the expressions, write and read them as XML and build settings panels.
 * getPriority reuses detection and caches its verdict per type and hash.
 */
package solsavo.viewer.presentation;

import flgl.gui_util.GBLPanel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import solsavo.Viewer;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.gui.SubViewer;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.Member;
import solsavo.viewer.jgrdi.Method;
import solsavo.viewer.jgrdi.NotArrayTypeException;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.HtmlLabel;
import unnamed.TextUtils;
import unnamed.LruCache;
import unnamed.UndoableComboBox;
import unnamed.ValidationException;
import unnamed.XmlUtil;
import unnamed.AccessUtil;

/**
    A viewer that auto-detects and presents the various different
    implementations of linked data structures.
*/
public class GenericLinkedView implements Viewer
{
    /**
        Decoded strings
    */
    private static String[] strings = {
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
        decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars (""))};

    private static final boolean verbose = false;

    /**
        Keeps track of all enclosing types for which structure
        information has been stored.  Keys are fully qualified type names,
        values are class hashes.
    */
    private static Map typeHashes = new HashMap();

    /**
        Keeps track of the structure types found for enclosing types that
        have been displayed during the current session.  Keys are fully
        qualified type names, values hold the structure types.
    */
    private static Map savedStructures = new HashMap();


    /**
        Lower-case names of fields that are listed as display fields of a
        detected structure when no such list is given.
    */
    private static Set preferredFieldNames = new HashSet();
    /**
     * Static initializers run in source order, so this block and the ones below can index strings
     * only because the table is declared above them. Each entry is matched against a field name
     * that collectStructuresImpl has already lower-cased, so an entry with capitals could never
     * match.
     */
    static
    {
        preferredFieldNames.add (strings[120]);
        preferredFieldNames.add (strings[86]);
        preferredFieldNames.add (decodeString (decodeChars ("")));
        preferredFieldNames.add (decodeString (decodeChars ("")));
        preferredFieldNames.add (strings[116]);
        preferredFieldNames.add (strings[117]);
        preferredFieldNames.add (decodeString (decodeChars ("")));
    }

    /**
        Orders StructureTypeOptions.
    */
    private static Comparator optionComparator = new ConfidenceComparator();

    /**
        Test flags for the structure searches.
    */
    private static final int TEST_LINEAR = 1;
    private static final int TEST_TREES = 2;
    /**
     * TEST_ALL is TEST_LINEAR | TEST_TREES (1 | 2 = 3). collectStructuresImpl tests each bit with
     * &, so 3 enables both list and tree options. A value of 1 alone, as passed by the array and
     * hash table searches, yields list options only.
     */
    private static final int TEST_ALL = 3;


    // various name hints used to help determine which items in a structure
    // are the sizes, elements, labels, etc...
    private static String[] nameHints = {strings[89], strings[70],
                                         strings[67], strings[95],
                                         strings[102], strings[97],
                                         strings[87], strings[91],
                                         strings[103], strings[108]};
    /**
     * Suffix hints that endsWithAny tries in collectArrayStructures only when no nameHints prefix
     * matches. Whichever hint matched becomes the key under which the field is stored in
     * wrapNameToField, so later lookups by these same entries depend on it.
     */
    private static String[] labelHints = {strings[120], strings[86],
                                         strings[117], strings[116],
                                         strings[80], strings[14]};
    /**
     * Exact names for isLinkName: a field name that is in this set, as given or with its accessor
     * prefix cut, counts as a link at once. Names in looseLinkNameHints count only with a suffix
     * attached.
     */
    private static Set linkNameHints = new HashSet();
    static
    {
        linkNameHints.add (decodeString (decodeChars ("")));
        linkNameHints.add (decodeString (decodeChars ("")));
        linkNameHints.add (strings[73]);
        linkNameHints.add (strings[114]);
        linkNameHints.add (strings[109]);
        linkNameHints.add (strings[115]);
        linkNameHints.add (decodeString (decodeChars ("")));
        linkNameHints.add (decodeString (decodeChars ("")));
        linkNameHints.add (decodeString (decodeChars ("")));
        linkNameHints.add (strings[14]);
        linkNameHints.add (strings[80]);
     }
    /**
     * Base names that isLinkName accepts only when followed by one of nameSuffixes; the suffix is
     * cut off before the lookup in this set.
     */
    private static Set looseLinkNameHints = new HashSet();
    static
    {
        looseLinkNameHints.add (strings[42]);
        looseLinkNameHints.add (strings[14]);
        looseLinkNameHints.add (strings[73]);
        looseLinkNameHints.add (strings[114]);
        looseLinkNameHints.add (strings[109]);
        looseLinkNameHints.add (strings[115]);
        looseLinkNameHints.add (decodeString (decodeChars ("")));
        looseLinkNameHints.add (strings[43]);
        looseLinkNameHints.add (decodeString (decodeChars ("")));
        looseLinkNameHints.add (decodeString (decodeChars ("")));
        looseLinkNameHints.add (strings[104]);
        looseLinkNameHints.add (strings[80]);
     }
    /**
     * Suffixes that isLinkName tries in array order. It stops at the first one the name ends with,
     * so an earlier entry that is also the tail of a later one hides the later one.
     */
    private static String[] nameSuffixes = {strings[75],
                                            decodeString (decodeChars ("")),
                                            strings[80],
                                            strings[14]};

    /**
        Name hints by relative weight.
     */
    private static Map nameWeights = new HashMap();
    /**
     * Exact-name weights that scoreLinkName returns before any partial rule, so a listed name gets
     * its weight even when a prefix rule would give more. Keys must be lower case, because names
     * are lower-cased before the lookup. The partial rules give at most 0.6, below the top weight
     * of 1.0 here.
     */
    static
    {
        nameWeights.put (strings[43], Double.valueOf (1.0));
        nameWeights.put (strings[42], Double.valueOf (0.99));
        nameWeights.put (decodeString (decodeChars ("")), Double.valueOf (0.9));
        nameWeights.put (strings[45], Double.valueOf (0.7));
        nameWeights.put (strings[26], Double.valueOf (0.5));
        nameWeights.put (decodeString (decodeChars ("")), Double.valueOf (0.4));
        nameWeights.put (decodeString (decodeChars ("")), Double.valueOf (0.4));
        nameWeights.put (decodeString (decodeChars ("")), Double.valueOf (0.37));
        nameWeights.put (decodeString (decodeChars ("")), Double.valueOf (0.35));
        nameWeights.put (strings[104], Double.valueOf (0.15));
    }

    /**
        The names of methods to ignore.
    */
    private static Set ignoredMethodNames = new HashSet();
    /**
     * These names are compared with the method name exactly as declared, without lower-casing, in
     * collectLinkMembers. A listed method is never taken as a link, even when it returns the node
     * type.
     */
    static
    {
        ignoredMethodNames.add (decodeString (decodeChars ("")));
        ignoredMethodNames.add (decodeString (decodeChars ("")));
        ignoredMethodNames.add (decodeString (decodeChars ("")));
        ignoredMethodNames.add (decodeString (decodeChars ("")));
        ignoredMethodNames.add (decodeString (decodeChars ("")));
        ignoredMethodNames.add (decodeString (decodeChars ("")));
    }

    /**
        Cached viewer priorities, keyed by type name and class hash.
    */
    private static LruCache priorityCache = new LruCache (10, 1000);

    /**
        Structures chosen in place of the detected ones, keyed by type name
        and detected structure.
    */
    private static LruCache structureOverrides = new LruCache (10, 1000);

    /**
        Types with more fields than this get a confidence penalty.
    */
    private static final int LARGE_TYPE_THRESHOLD = 50;

    /**
     * One handler per structure kind, each built with this view. getHandler picks among them by
     * the class of a StructureType.
     */
    StructureHandler listHandler = new ListStructureOption (this);
    StructureHandler binaryTreeHandler = new BinaryTreeStructureOption (this);
    StructureHandler hashTableHandler = new HashTableStructureOption (this);
    StructureHandler arrayHandler = new ArrayStructureOption (this);

    /**
     * The view currently built for activeStructure. update replaces it whenever a pending
     * structure is applied and otherwise forwards updates to it, so it must exist before any
     * partial update arrives.
     */
    PresentationView presentation;
    ViewerInitData initData;
    /**
     * Settings given to build. update reads its structure, display-field and presentation children
     * and then sets it to null, so saved settings are applied once. While it is still unapplied,
     * toXML copies it back verbatim.
     */
    private Element savedXml;
    JButton modifyButton;
    /**
     * When set, the next full update lists the possible structures and field entries for the
     * options panel instead of refreshing the view, and clears the flag.
     */
    boolean refreshPending;
    /**
     * Set once a structure came from saved XML or a presentation was created. While it stays true,
     * update skips both the XML load and detection.
     */
    private boolean structureLoaded;
    private GBLPanel mainPanel;
    /**
     * Structure to apply on the next full update. update clears it after building the
     * presentation, and first compares it with detectedStructure to record or drop an override.
     */
    StructureType pendingStructure;
    private StructureType activeStructure;
    /**
     * The structure chosen before any override was applied. Together with the type name it keys
     * structureOverrides, so a user's choice is found again when the same detection result comes
     * up.
     */
    private StructureType detectedStructure;
    private StructureTypePanel panelController;
    /**
     * StructureTypeOption entries that findOptionOfClass scans in list order.
     */
    List options;


    /**
        Returns true if the name, as given or with its prefix stripped, is
        in keys, or if it ends with a node suffix following a name in links.
    */
    private static boolean isLinkName (Set keys, Set links, String name)
    {
        // An exact hit in keys wins before any prefix is cut, so a key that happens to start with
        // an accessor prefix still matches as written.
        if (keys.contains (name))
        {
            return true;
        }

        // The prefix is cut before the suffix test too, so an accessor-style name is checked by
        // its bare part in both remaining steps.
        String rawName = stripAccessorPrefix (name);
        if (keys.contains (rawName))
        {
            return true;
        }

        // Returns at the first suffix the bare name ends with, whether or not the remainder is in
        // links; later suffixes are not tried. If no suffix matches, the result is false.
        for (int i = 0; i < nameSuffixes.length; i++)
        {
            if (rawName.endsWith (nameSuffixes[i]))
            {
                return
                    links.contains (rawName.substring (0,
                        rawName.length() - nameSuffixes[i].length()));
            }
        }

        return false;
    }


    /**
        If the given name starts with one of two known prefixes, a copy of
        the name without the prefix is returned.  Otherwise, the name is
        returned unchanged.
    */
    static String stripAccessorPrefix (String name)
    {
        // The prefix at index 27 is tested first and cut as two characters; the one at index 28 is
        // cut as three. The cut lengths are fixed rather than taken from the entries, so they must
        // stay equal to those entries' lengths. A name matching neither comes back as the same
        // String object.
        if (name.startsWith (strings[27]))
        {
            return name.substring (2);
        }

        if (name.startsWith (strings[28]))
        {
            return name.substring (3);
        }

        return name;
    }


    /**
        Returns the best expression for getting a value from the node,
        judged by the names and types of the members not in linkNames.<br>
        <br>
        If the type is an interface, only methods without arguments are
        considered.  If no value is found, an empty string is returned.
    */
    private static String findKeyAccess (Type type, Set linkNames,
        DebugContext context)
    {
        // Tracks the non-link member with the highest scoreLinkName result. The test is strictly
        // greater, so among equal scores the first member in list order is kept, and a member
        // scoring 0 never counts.
        String bestLink = null;
        String bestName = null;
        double bestCount = 0.0;
        // Set only on the interface path, where candidate names are method names and a
        // three-character accessor prefix is cut before scoring.
        boolean nameIsMethod = false;

        List members;
        if (type.isInterface())
        {
            // Only zero-argument methods can be evaluated to get a node's value. A null argument
            // list, meaning the types could not be read, drops the method as well.
            List methods = new ArrayList();
            for (Iterator it = type.getMethods (1).iterator();
                it.hasNext();)
            {
                Method method = (Method) it.next();
                List argTypes = method.getArgumentTypes (context);
                if (argTypes != null && argTypes.size() == 0)
                {
                    methods.add (method);
                }
            }

            members = methods;
            nameIsMethod = true;
        }
        else if (type.isClassObject())
        {
            members = type.getFields (1);
        }
        else
        {
            // Arrays, primitives and other non-class types have no members to score, so the caller
            // gets an empty expression.
            return "";
        }

        // the type declaring all link members, if they share one
        Type declType = null;
        // declType ends up non-null only when every member named in linkNames has the same
        // declaring type. The first mismatch resets it to null and stops the scan. It feeds the
        // narrower tie-breaking lists below.
        for (Iterator it = members.iterator(); it.hasNext();)
        {
            Member member = (Member) it.next();
            if (!linkNames.contains (member.getName()))
            {
                continue;
            }

            Type mType = member.getDeclaringType (context);
            if (declType != null && !declType.equals (mType))
            {
                declType = null;
                break;
            }

            declType = mType;
        }

        String otherBest = null;
        double otherBestCount = 0.0;

        List objectAccesses = new ArrayList();
        List otherAccesses = new ArrayList();

        // These lists exist only when a shared declaring type was found; the null checks in the
        // fallback steps rely on that.
        List declObjectMembers = null;
        List declOtherMembers = null;
        if (declType != null)
        {
            declObjectMembers = new ArrayList();
            declOtherMembers = new ArrayList();
        }

        for (Iterator it = members.iterator(); it.hasNext();)
        {
            Member member = (Member) it.next();
            if (member == null)
            {
                continue;
            }

            String name = member.getName();
            if (linkNames.contains (name))
            {
                continue;
            }

            String lowerName = name.toLowerCase();
            // Cuts three characters from method names that start with the index-44 entry, so an
            // accessor is scored on its bare name the way a field would be.
            if (nameIsMethod && lowerName.startsWith (strings[44]))
            {
                lowerName = lowerName.substring (3);
            }

            String access = memberAccess (type, member, strings[0], context);
            // The key score is taken for every non-link member, independently of the link score.
            // otherBest may therefore be the same member that later becomes bestLink.
            double score = scoreKeyName (lowerName);
            if (score > otherBestCount)
            {
                otherBest = access;
                otherBestCount = score;
            }

            score = scoreLinkName (lowerName);
            // A member that raises bestCount is recorded and then skipped with continue, so it
            // never lands in the fallback lists below. A member that scores but not above the
            // current best still does.
            if (score > bestCount)
            {
                bestLink = access;
                bestName = name;
                bestCount = score;
                continue;
            }

            // The fallback groups members by field type or method return type. Members whose type
            // cannot be resolved are ignored.
            Type mType;
            if (member instanceof Field)
            {
                mType = ((Field) member).getType (context);
            }
            else
            {
                mType = ((Method) member).getReturnType (context);
            }

            if (mType == null)
            {
                continue;
            }

            if (mType.isObject())
            {
                // Members of the node's own type point to other nodes, not to values, so they are
                // left out.
                if (mType.equals (type))
                {
                    continue;
                }

                objectAccesses.add (access);
            }
            else
            {
                otherAccesses.add (access);
            }

            // Members declared by the type that declares all the link members are also kept apart.
            // That way a single value there can still be chosen when the whole type has several.
            if (declType != null &&
                declType.equals (member.getDeclaringType (context)))
            {
                if (mType.isObject())
                {
                    declObjectMembers.add (access);
                }
                else
                {
                    declOtherMembers.add (access);
                }
            }
        }

        // No member scored by name, so the choice falls back on uniqueness, in this order: the
        // only object member; the only non-object member when there are no object members; then
        // the same two tests limited to the link-declaring type. Example: fields a (Object) and b
        // (int), both scoring 0, leave objectAccesses holding only a, so a's access is returned.
        if (bestName == null)
        {
            if (objectAccesses.size() == 1)
            {
                return (String) objectAccesses.get (0);
            }

            if (objectAccesses.size() == 0 && otherAccesses.size() == 1)
            {
                return (String) otherAccesses.get (0);
            }

            if (declObjectMembers != null && declObjectMembers.size() == 1)
            {
                return (String) declObjectMembers.get (0);
            }

            if (declObjectMembers != null && declObjectMembers.size() == 0 &&
                declOtherMembers.size() == 1)
            {
                return (String) declOtherMembers.get (0);
            }

            return "";
        }

        // for some names, combine the best key expression with the found
        // expression
        bestName = bestName.toLowerCase();
        // bestName was kept in its original form, so it is lower-cased and its accessor prefix cut
        // again before the tests below compare it with lower-case entries.
        if (nameIsMethod && bestName.startsWith (strings[44]))
        {
            bestName = bestName.substring (3);
        }

        // For best names beginning with the index-45 or index-42 entry, the key-like member is
        // joined in front of the value with the index-11 separator, so both show for each node.
        // Without a key-like member, the value access alone is returned.
        if ((bestName.startsWith (strings[45]) ||
             bestName.startsWith (strings[42])) &&
            otherBest != null)
        {
            return otherBest + strings[11] + bestLink;
        }

        return bestLink;
    }


    /**
        Returns a score for the given name based on how likely it is to be an
        identifying key.
    */
    private static double scoreKeyName (String name)
    {
        // Scores 1 for an exact match with the index-26 entry, 0.6 when the name starts with it
        // and 0.3 when it appears later. indexOf > 0 leaves out position 0, which the prefix test
        // already covered. Names are lower-cased here, so callers may pass them in any case.
        name = name.toLowerCase();
        if (name.equals (strings[26]))
        {
            return 1;
        }

        if (name.startsWith (strings[26]))
        {
            return 0.6;
        }

        if (name.indexOf (strings[26]) > 0)
        {
            return 0.3;
        }

        return 0;
    }


    /**
        Returns a score for the given name from the name weights and known
        name parts.
    */
    private static double scoreLinkName (String name)
    {
        // The nameWeights table is checked first and wins outright. Otherwise the score depends on
        // where the index-43 or index-42 entry appears: at the start 0.6 or 0.5, later 0.55 or
        // 0.25. Example: an unlisted name with the index-43 entry in the middle scores 0.55, above
        // one that merely starts with the index-42 entry at 0.5.
        name = name.toLowerCase();

        Double weight = (Double) nameWeights.get (name);
        if (weight != null)
        {
            return weight.doubleValue();
        }

        if (name.startsWith (strings[43]))
        {
            return 0.6;
        }

        if (name.indexOf (strings[43]) > 0)
        {
            return 0.55;
        }

        if (name.startsWith (strings[42]))
        {
            return 0.5;
        }

        if (name.indexOf (strings[42]) > 0)
        {
            return 0.25;
        }

        return 0;
    }


    /**
        Returns a score for the given field name based on how likely it is
        to name an array of nodes.
    */
    private static double scoreNodeName (String name)
    {
        // Lower-cases before cutting the accessor prefix, so only lower-case forms of the prefix
        // entries can be cut here. Any starts-with score (0.98 to 1.0) beats any contains score
        // (0.88 to 0.9), and within each group the index-12 entry ranks above 13, and 13 above 14.
        // The same scale is written out inline in collectHashTableStructures.
        name = name.toLowerCase();
        name = stripAccessorPrefix (name);

        if (name.startsWith (strings[12]))
        {
            return 1.0;
        }

        if (name.startsWith (strings[13]))
        {
            return 0.99;
        }

        if (name.startsWith (strings[14]))
        {
            return 0.98;
        }

        if (name.indexOf (strings[12]) > 0)
        {
            return 0.9;
        }

        if (name.indexOf (strings[13]) > 0)
        {
            return 0.89;
        }

        if (name.indexOf (strings[14]) > 0)
        {
            return 0.88;
        }

        return 0;
    }


    /**
        If the name of the enclosing type contains a given part, returns an
        expression built from a node type field chosen by name.  Otherwise,
        or if no such field is found, returns an empty string.
    */
    private static String findLinkAccess (Type type, Type nodeType,
        DebugContext context)
    {
        // Gives no expression unless the lower-cased enclosing type name contains the index-61
        // entry, so types not named that way never get one.
        String name = type.getName (context).toLowerCase();
        if (name.indexOf (strings[61]) < 0)
        {
            return "";
        }

        String expr = null;
        List nodeFields = nodeType.getFields (1);
        String otherExpr = null;

        for (Iterator it = nodeFields.iterator(); it.hasNext();)
        {
            Field field = (Field) it.next();
            String fieldName = field.getName().toLowerCase();
            // Because && binds tighter than ||, this reads as: an exact index-65 name while
            // nothing is chosen yet, or an exact index-64 name, or a name containing both the
            // index-64 and index-63 entries. The latter two overwrite an earlier choice, so the
            // last such field in list order wins; the index-65 name only fills an empty slot.
            if ((fieldName.equals (strings[65]) && expr == null) ||
                fieldName.equals (strings[64]) ||
                fieldName.indexOf (strings[64]) >= 0 &&
                fieldName.indexOf (strings[63]) >= 0)
            {
                expr = memberAccess (type, field, strings[0], context);
            }
            else if (fieldName.equals (strings[26]))
            {
                // A field named exactly as the index-26 entry is kept as a fallback, but only when
                // its type name is the index-47 or index-66 entry.
                String fieldType = field.getTypeName (context);
                if (fieldType.equals (strings[47]) ||
                    fieldType.equals (strings[66]))
                {
                    otherExpr = memberAccess (type, field, strings[0], context);
                }
            }
        }

        if (expr == null)
        {
            expr = otherExpr;
        }

        if (expr == null)
        {
            return "";
        }

        // The chosen field access is returned behind the index-62 prefix, whichever of the two
        // candidates was used.
        return strings[62] + expr;
    }


    /**
        Attempts to find an expression for a field of the node type, first
        among the fields of the enclosing type and then among those of the
        node type, whose name matches one of a set of name parts.
    */
    private static String findBackLinkAccess (Type type, Type nodeType,
                                              DebugContext context)
    {
        // Looks first among the enclosing type's fields (getFields(3)) for one whose type is
        // exactly the node type and whose lower-cased name contains any of three name parts. The
        // last such field in list order wins.
        Field parentField = null;
        for (Iterator it = type.getFields (3).iterator(); it.hasNext();)
        {
            Field field = (Field) it.next();
            Type fieldType = field.getType (context);
            if (fieldType == null || !fieldType.equals (nodeType))
            {
                continue;
            }

            String name = field.getName().toLowerCase();
            if (name.indexOf (strings[2]) >= 0 ||
                name.indexOf (strings[4]) >= 0 ||
                name.indexOf (strings[1]) >= 0)
            {
                parentField = field;
            }
        }

        // A field of the enclosing type is reached through the index-3 prefix, the same one
        // collectStructuresImpl uses for nextExpression. A node field found below uses the index-0
        // prefix instead.
        if (parentField != null)
        {
            return memberAccess (type, parentField, strings[3], context);
        }

        // Reached only when the enclosing type has no matching field. The node's own fields
        // (getFields(2)) are then searched with the same type and name tests.
        List nodeFields = nodeType.getFields (2);
        for (Iterator it = nodeFields.iterator(); it.hasNext();)
        {
            Field field = (Field) it.next();
            Type fieldType = field.getType (context);
            if (fieldType == null || !fieldType.equals (nodeType))
            {
                continue;
            }

            String name = field.getName().toLowerCase();
            if (name.indexOf (strings[2]) >= 0 ||
                name.indexOf (strings[4]) >= 0 ||
                name.indexOf (strings[1]) >= 0)
            {
                parentField = field;
            }
        }

        if (parentField != null)
        {
            return memberAccess (type, parentField, strings[0], context);
        }

        return "";
    }


    /**
        Builds a test expression from two flag fields of the enclosing type
        and a matching field of the node type.<br>
        <br>
        If no match is found, the returned string will be empty but not null.
    */
    private static String findEndExpression (Type type, Type nodeType,
                                             DebugContext context)
        throws ViewerException
    {
        // Looks at enclosing fields whose names equal the index-55 or index-49 entry, ignoring
        // case, and sorts them by type. The index-56 type counts as a boolean pair; the index-52,
        // 50 and 47 types count as a numeric pair that must share one type name. Values are read
        // live from the debuggee through getFieldValue.
        List typeFields = type.getFields (2);
        boolean sawFirstBool = false;
        boolean sawSecondBool = false;
        boolean sawFirstFlag = false;
        boolean sawSecondFlag = false;
        int firstFlagValue = 0;
        boolean firstBoolValue = false;
        String flagTypeName = null;

        for (Iterator it = typeFields.iterator(); it.hasNext();)
        {
            Field field = (Field) it.next();
            String name = field.getName();

            boolean isFirst = name.equalsIgnoreCase (strings[55]);
            boolean isSecond = name.equalsIgnoreCase (strings[49]);
            if (!isFirst && !isSecond)
            {
                continue;
            }

            String fieldType = field.getTypeName (context);
            if (fieldType.equals (strings[56]))
            {
                if (isFirst)
                {
                    sawFirstBool = true;
                    Value boolVal = type.getFieldValue (context, field);
                    firstBoolValue = boolVal.toBoolean (context);
                }
                else if (isSecond)
                {
                    sawSecondBool = true;
                }
            }
            else if (fieldType.equals (strings[52]) ||
                fieldType.equals (strings[50]) ||
                fieldType.equals (strings[47]))
            {
                if (isFirst)
                {
                    if (flagTypeName != null &&
                        !flagTypeName.equals (fieldType))
                    {
                        // A first field whose numeric type differs from the one already fixed by
                        // the second field is skipped, so the pair always agrees on flagTypeName.
                        continue;
                    }

                    flagTypeName = fieldType;
                    sawFirstFlag = true;
                    Value flagVal = type.getFieldValue (context, field);
                    firstFlagValue = flagVal.toInt (context);
                }
                else if (isSecond &&
                    (flagTypeName == null || flagTypeName.equals (fieldType)))
                {
                    flagTypeName = fieldType;
                    sawSecondFlag = true;
                    type.getFieldValue (context, field).toInt (context);
                }
            }
        }

        // There are three outcomes. With both boolean fields, the result is the first node boolean
        // field ending in the index-48 entry, followed by the index-58 suffix if the first
        // enclosing field is true and the index-57 suffix if it is false. With both numeric
        // fields, see the branch below. Anything else, including only one field of a pair, looks
        // for a node boolean named exactly the index-51 or index-53 entry. If the chosen branch
        // finds no field, the result is empty.
        if (sawFirstBool && sawSecondBool)
        {
            typeFields = nodeType.getFields (1);
            for (Iterator it = typeFields.iterator(); it.hasNext();)
            {
                Field field = (Field) it.next();
                String fieldType = field.getTypeName (context);
                if (!fieldType.equals (strings[56]))
                {
                    continue;
                }

                String name = field.getName().toLowerCase();
                if (!name.endsWith (strings[48]))
                {
                    continue;
                }

                String access = memberAccess (type, field, strings[0], context);
                if (firstBoolValue)
                {
                    access += strings[58];
                }
                else
                {
                    access += strings[57];
                }

                return access;
            }
        }
        else if (sawFirstFlag && sawSecondFlag)
        {
            // search the node type for a field that matches on name and type
            typeFields = nodeType.getFields (1);
            for (Iterator it = typeFields.iterator(); it.hasNext();)
            {
                Field field = (Field) it.next();
                String fieldType = field.getTypeName (context);
                if (!fieldType.equals (flagTypeName))
                {
                    continue;
                }

                String name = field.getName().toLowerCase();
                if (!name.endsWith (strings[48]))
                {
                    continue;
                }

                String access = memberAccess (type, field, strings[0], context);
                // The first flag's value, read earlier, is written into the expression as a
                // number. Example: with firstFlagValue 3, the result is the access, the index-59
                // entry, "3" and the index-54 entry, in that order.
                return "" + access + strings[59] + firstFlagValue + strings[54];
            }
        }
        else
        {
            typeFields = nodeType.getFields (1);
            for (Iterator it = typeFields.iterator(); it.hasNext();)
            {
                Field field = (Field) it.next();
                String fieldType = field.getTypeName (context);
                if (!fieldType.equals (strings[56]))
                {
                    continue;
                }

                String name = field.getName().toLowerCase();
                if (name.equals (strings[51]))
                {
                    String access = memberAccess (type, field, strings[0], context);
                    return access + strings[58];
                }
                else if (name.equals (strings[53]))
                {
                    String access = memberAccess (type, field, strings[0], context);
                    return access + strings[57];
                }
            }
        }

        return "";
    }


    /**
        Returns a list of Method or Field objects for fields/methods that
        look like they can be used to link the nodes in a data structure
        together.
    */
    private static List collectLinkMembers (Type type,
                                            DebugContext context,
                                            boolean api)
    {
        // Validates the type before its members are read. The returned order follows getMethods or
        // getFields, and collectStructuresImpl treats the first member as the forward or left link
        // and the second as the back or right link, so this order decides which options are built.
        type.validate (context);
        List members = new ArrayList();

        // For interfaces, and whenever api is set, links are zero-argument methods from
        // getMethods(5) that return the node type or the method's declaring type. Methods declared
        // by the type named at index 46, and those in ignoredMethodNames, are skipped.
        if (type.isInterface() || api)
        {
            List methods = type.getMethods (5);
            for (Iterator it = methods.iterator(); it.hasNext();)
            {
                Method method = (Method) it.next();
                List argTypes = method.getArgumentTypes (context);
                if (argTypes == null || argTypes.size() > 0)
                {
                    continue;
                }

                Type declType = method.getDeclaringType (context);
                if (declType.getName (context).equals (strings[46]))
                {
                    continue;
                }

                if (ignoredMethodNames.contains (method.getName()))
                {
                    continue;
                }

                Type mType = method.getReturnType (context);

                if (type.equals (mType) ||
                    (mType != null && mType.equals (declType)))
                {
                    members.add (method);
                }
            }
        }
        else if (type.isClassObject())
        {
            // For classes, a field counts as a link when its type is the node type or the type
            // that declares the field, so a self-reference inherited from a supertype is found
            // too.
            List fields = type.getFields (1);
            for (Iterator it = fields.iterator(); it.hasNext();)
            {
                Field field = (Field) it.next();
                Type fType = field.getType (context);
                Type dType = field.getDeclaringType (context);

                if (type.equals (fType) ||
                    (fType != null && fType.equals (dType)))
                {
                    members.add (field);
                }
            }
        }

        return members;
    }


    /**
        Creates a combo box with the given question and optional subtext
        label.  Returns the combo box.
    */
    public static JComboBox createLabelAndCombo (GBLPanel panel,
                                                 String question,
                                                 String subText,
                                                 boolean elastic)
    {
        // elastic adds SPACE_TOP to the question label only; the subtext label, when given,
        // follows on its own row. The combo is editable so users can type expressions that are not
        // in its list, and it fills the rest of the row.
        panel.addLabel (question, GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST | (elastic ? GBLPanel.SPACE_TOP : 0));

        if (subText != null)
        {
            panel.addLabel (subText, GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
        }

        JComboBox combo = new UndoableComboBox();
        combo.setEditable (true);
        panel.add (combo, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL);
        return combo;
    }


    /**
        If the given name begins with one of the given prefixes, returns the
        prefix.  If none match, returns null.
    */
    private static String startsWithAny (String name, String[] prefixes)
    {
        // The first prefix in array order wins. When one hint is a prefix of another, the earlier
        // one is reported and becomes the key stored by collectArrayStructures.
        for (int i = 0; i < prefixes.length; i++)
        {
            if (name.startsWith (prefixes[i]))
            {
                return prefixes[i];
            }
        }

        return null;
    }


    /**
        If the given name ends with one of the given suffixes, returns the
        suffix.  If none match, returns null.
    */
    private static String endsWithAny (String name, String[] suffixes)
    {
        // Applies the same first-match rule as startsWithAny, to the end of the name.
        for (int i = 0; i < suffixes.length; i++)
        {
            if (name.endsWith (suffixes[i]))
            {
                return suffixes[i];
            }
        }

        return null;
    }


    /**
        Returns true if the given string is empty or whitespace only.
    */
    static boolean isEmpty (String str)
    {
        // A null argument throws NullPointerException from length(). The first test only saves the
        // trim call for empty strings.
        return str.length() == 0 || str.trim().length() == 0;
    }


    /**
        Splits the given value into separate expressions.  If there are none,
        a string array of length 1 containing an empty string is returned.
    */
    private static String[] splitValues (String value)
    {
        // Always returns at least one element, so holders of valueExpression can read index 0
        // without checking the length.
        String[] values = TextUtils.tokenizeWith (value, "");
        if (values.length == 0)
        {
            return new String[] { "" };
        }

        return values;
    }


    /**
        Returns true if the given lists of field names differ.  Null and empty
        lists are considered the same.  If both lists are the same size, they
        are considered to match if each item in list2 can be found in list1.
    */
    static boolean differsFrom (List list1, List list2)
    {
        // Examples: [a, b] against [b, a] matches and returns false; null against an empty list
        // matches; a non-empty list against null differs.
        if (list1 == null || list1.size() == 0)
        {
            return list2 != null && list2.size() != 0;
        }

        if (list2 == null)
        {
            return true;
        }

        if (list1.size() != list2.size())
        {
            return true;
        }

        Set set1 = new HashSet();
        for (Iterator it = list1.iterator(); it.hasNext();)
        {
            set1.add ((String) it.next());
        }

        for (Iterator it = list2.iterator(); it.hasNext();)
        {
            String text = (String) it.next();
            if (!set1.contains (text))
            {
                return true;
            }
        }

        return false;
    }


    /**
        Returns a list of all possible structure types than can be used to
        present the given value.
    */
    public static List findPossibleStructures (Value val,
                                               DebugContext context,
                                               boolean fieldViewer[])
        throws ViewerException
    {
        List options = new ArrayList();

        // fieldViewer is an out-parameter. When given, element 0 is set true if the value is an
        // instance of the index-10 type and is left untouched otherwise, so callers pass a fresh
        // false array. getPriority then declines such a value.
        if (fieldViewer != null)
        {
            if (val.isInstanceOf (context, strings[10]))
            {
                fieldViewer[0] = true;
            }
        }

        Type eType = val.getType (context);
        String typeName = eType.getName (context);
        // Options from LinkedStructureAdvisor come first in the list. Everything is sorted at the
        // end, so list order only matters between options the comparator treats as equal;
        // Collections.sort is stable and keeps those in this order.
        List handlerOptions = LinkedStructureAdvisor.collectOptions
            (val, eType, typeName, eType.getFields (1), context);
        options.addAll (handlerOptions);

        // First the value's own type is tried as the node type, for both lists and trees
        // (TEST_ALL).
        List linearOptions =
            collectStructuresFor (eType, eType, null, null, null,
                                  context, TEST_ALL);
        options.addAll (linearOptions);

        // Then each field's type is tried as a node type wrapped by that field. Options the self
        // search already covers, as judged by isPossibleSub, are dropped.
        List fieldLinkOptions = excludeSubsumed
            (collectFieldStructures (eType, null, null, null, context, TEST_ALL),
             linearOptions);
        options.addAll (fieldLinkOptions);

        // linearOptions is extended in place so the array search below can drop wrapper options
        // that match either group.
        linearOptions.addAll (fieldLinkOptions);

        // then look for arrays
        options.addAll (collectArrayStructures (eType, val, typeName, context,
                                                linearOptions));

        // then look for arrays of nodes
        options.addAll (
            collectHashTableStructures (eType, val, typeName, context));

        // The plain-array option is added last; the sort below decides where it ends up.
        options.addAll (collectArrayOnly (eType, val, typeName, context));

        Collections.sort
            (options, optionComparator);

        return options;
    }


    /**
        Collects linked structures for each object bearing field.
    */
    private static List collectFieldStructures (Type eType,
                                                String wrapPrefix,
                                                String wrapSuffix,
                                                List preferredWrappers,
                                                DebugContext context,
                                                int testFlags)
    {
        // Each field whose type resolves is tried as a node type, with eType as the enclosing type
        // and the field as the wrapper. A non-null wrapSuffix becomes the start of an access path:
        // the field name is joined to it, and the result is passed on as the prefix expression
        // that collectStructuresImpl uses in place of the field. Example: collectArrayStructures
        // passes the index-83 entry followed by an outer field name, so the inner options reach a
        // field of that field.
        List fields = eType.getFields (1);
        List options = new ArrayList();
        for (Iterator it = fields.iterator(); it.hasNext();)
        {
            Field field = (Field) it.next();
            Type type = field.getType (context);
            if (type == null)
            {
                continue;
            }

            String prefix = null;
            if (wrapSuffix != null)
            {
                prefix = wrapSuffix + "" + field.getName();
            }

            options.addAll (collectStructuresFor (eType, type, field, prefix,
                preferredWrappers, context, testFlags));
        }
        return options;
    }


    /**
        Wrapper for collectStructuresImpl that collects non-API structures
        and then, for class types, those found through methods.
        <br>
        All args correspond to collectStructuresImpl.
    */
    private static List collectStructuresFor (Type eType, Type type,
                                              Field wrapField,
                                              String wrapSuffix,
                                              List preferredWrappers,
                                              DebugContext context,
                                              int testFlags)
    {
        // The field-based search runs for every type. Class types also get a second pass with api
        // set, which looks for zero-argument accessor methods instead, and both results are
        // returned together.
        List options = collectStructuresImpl (eType, type, wrapField,
            wrapSuffix, preferredWrappers, context, testFlags, false);

        if (type.isClassObject())
        {
            options.addAll (collectStructuresImpl (eType, type, wrapField,
                wrapSuffix, preferredWrappers, context, testFlags, true));
        }

        return options;
    }


    /**
        Collects all structures than can be found for the node type.  If the
        type is an interface, or api is set, links are searched among
        methods instead of fields.<br>
        <br>
        @args eType is the enclosing type.
        @args wrapField is a field of eType whose access is used as the
                        wrapper expression if wrapPrefix is null.
        @args wrapPrefix is an expression to be used in lieu of wrapField.
                         The character '#' in it is replaced by the
                         value placeholder.
        @args preferredWrappers is the list of display fields.  If null,
                                it is built from the fields of eType.
    */
    private static List collectStructuresImpl (Type eType, Type type,
                                               Field wrapField,
                                               String wrapPrefix,
                                               List preferredWrappers,
                                               DebugContext context,
                                               int testFlags,
                                               boolean api)
    {

        // The wrapper field name, with any accessor prefix cut, is what the wrapper name tables
        // below are matched against. It is null when the node is the value itself.
        String wrapFieldName = (wrapField == null) ? null
            : wrapField.getName();
        String wrapFieldNameNoPre = wrapFieldName;
        if (wrapFieldNameNoPre != null)
        {
            wrapFieldNameNoPre = stripAccessorPrefix (wrapFieldNameNoPre);
        }

        List options = new ArrayList();

        String myExpression;
        String nextExpression;

        // myExpression (built on the index-121 entry) becomes the wrapper of list options, and
        // nextExpression (built on the index-3 entry) the wrapper of tree options. A given prefix
        // wins over wrapField, with each '#' in it replaced by the placeholder.
        if (wrapPrefix != null)
        {
            myExpression   = TextUtils.replaceChar (wrapPrefix, '#', strings[121]);
            nextExpression = TextUtils.replaceChar (wrapPrefix, '#', strings[3]);
        }
        else
        {
            if (wrapFieldName == null)
            {
                myExpression = strings[121];
                nextExpression = strings[3];
            }
            else
            {
                myExpression = memberAccess (eType, wrapField, strings[121], context);
                nextExpression = memberAccess (eType, wrapField, strings[3], context);
            }
        }

        // Counts all fields of the enclosing type, using getFields() without a filter. More than
        // 50 fields subtracts 1000 from every option built here.
        List fields = eType.getFields();
        int sizePenalty = 0;
        if (fields.size() > LARGE_TYPE_THRESHOLD)
        {
            sizePenalty = -1000;
        }

        boolean doLinear = (testFlags & TEST_LINEAR) != 0;
        boolean doTrees = (testFlags & TEST_TREES) != 0;

        // one link gives a list option, two give list and tree options,
        // three give a tree option if a left/right pair can be found
        List linkNames = collectLinkMembers (type, context, api);
        // When links are methods, names are compared after cutting
        // TestAndIndexTables.accessorPrefix, taken as three characters long.
        boolean stripPrefix = api || type.isInterface();

        // Without a given list, display fields default to the enclosing fields of the index-47
        // type whose lower-cased names are in preferredFieldNames. The names are kept in their
        // original case.
        List wrapperNames = preferredWrappers;
        if (wrapperNames == null)
        {
            wrapperNames = new ArrayList();
            for (Iterator it = fields.iterator(); it.hasNext();)
            {
                Field field = (Field) it.next();
                String fieldType = field.getTypeName (context);
                String fieldName = field.getName();
                String name = fieldName.toLowerCase();
                if (fieldType.equals (strings[47]) &&
                    preferredFieldNames.contains (name))
                {
                    wrapperNames.add (fieldName);
                }
            }
        }

        String typeName = type.getName (context);
        String lowerTypeName = typeName.toLowerCase();

        /***************************************************************
            single link
         ***************************************************************/
        if (linkNames.size() == 0)
        {
            // no link members were found
        }
        else if (linkNames.size() == 1 && doLinear)
        {
            // Single link: the base of 10 * weights[0] rises by 20 times the match weight for a
            // recognised wrapper name, and again for a recognised link name. getMatch gives a
            // non-negative index into matchWeights on a match. Example: with weights[0] of 1 and
            // both names matching at weight 1, confidence is 10 + 20 + 20 = 50 before sizePenalty.
            double confidence = 10.0 * TestAndIndexTables.weights[0];

            int matchIdx = TestAndIndex.getMatch (TestAndIndexTables.wrapperNames, wrapFieldNameNoPre);
            if (matchIdx >= 0)
            {
                confidence += 20.0 * TestAndIndexTables.matchWeights[matchIdx];
            }

            Member member = (Member) linkNames.get (0);
            String lastLinkName = member.getName();
            String linkNameLc = lastLinkName.toLowerCase();
            if (stripPrefix && linkNameLc.startsWith (TestAndIndexTables.accessorPrefix))
            {
                linkNameLc = linkNameLc.substring (3);
            }

            matchIdx = TestAndIndex.getMatch (TestAndIndexTables.singleLinkNames, linkNameLc);
            if (matchIdx >= 0)
            {
                confidence += 20.0 * TestAndIndexTables.matchWeights[matchIdx];
            }
            else if (lowerTypeName.indexOf (strings[122]) >= 0 &&
                linkNameLc.startsWith (strings[108]))
            {
                // Reached only when the link name is not in singleLinkNames. A node type named
                // with the index-122 entry and a link starting with the index-108 entry adds 20 *
                // weights[1] instead.
                confidence += 20.0 * TestAndIndexTables.weights[1];
            }

            Set linkNamesSet = new HashSet();
            linkNamesSet.add (lastLinkName);

            // The key search excludes the link by name, so the link itself is never offered as the
            // node's value.
            String keyExpr = findKeyAccess (type, linkNamesSet, context);
            String linkExpr = memberAccess (type, member, strings[0], context);
            // A single-link list has no back link and no text expression; its node type name is
            // the node type's own name.
            StructureType option =
                new ListStructureType (myExpression, linkExpr, "",
                                       keyExpr, "", typeName, wrapperNames);

            options.add (new StructureTypeOption
                (option, confidence + sizePenalty, null));
        }

        /***************************************************************
            pair link
         ***************************************************************/
        else if (linkNames.size() == 2)
        {
            // Two links can make a doubly linked list, a binary tree or a singly linked list along
            // either link, so three confidences are built side by side. The singly linked one
            // starts below the others, at -10 * weights[2].
            double singleConfid = -10.0 * TestAndIndexTables.weights[2];
            double doubleConfid = 0.0;
            double treeConfid = 0.0;

            int matchIdx;

            // With no wrapper field the value is itself a node, which lifts all three by 10 *
            // weights[3]. A recognised wrapper name lifts only the list kinds, by 40 times its
            // weight.
            if (wrapFieldNameNoPre == null)
            {
                singleConfid += 10.0 * TestAndIndexTables.weights[3];
                doubleConfid += 10.0 * TestAndIndexTables.weights[3];
                treeConfid += 10.0 * TestAndIndexTables.weights[3];
            }
            else
            {
                matchIdx = TestAndIndex.getMatch (TestAndIndexTables.wrapperNames, wrapFieldNameNoPre);
                if (matchIdx >= 0)
                {
                    singleConfid += 40.0 * TestAndIndexTables.matchWeights[matchIdx];
                    doubleConfid += 40.0 * TestAndIndexTables.matchWeights[matchIdx];
                }
            }

            // A wrapper named like a singly linked list holder costs the doubly linked option 100
            // times its weight. A tree-like wrapper name adds 10 times its weight to the tree.
            matchIdx = TestAndIndex.getMatch (TestAndIndexTables.singleListWrapperNames, wrapFieldNameNoPre);
            if (matchIdx >= 0)
            {
                doubleConfid -= 100.0 * TestAndIndexTables.matchWeights[matchIdx];
            }

            matchIdx = TestAndIndex.getMatch (TestAndIndexTables.treeWrapperNames, wrapFieldNameNoPre);
            if (matchIdx >= 0)
            {
                treeConfid += 10.0 * TestAndIndexTables.matchWeights[matchIdx];
            }

            Member link = (Member) linkNames.get (0);
            String lastLinkName = link.getName();
            String linkNameLc = lastLinkName.toLowerCase();
            if (stripPrefix && linkNameLc.startsWith (TestAndIndexTables.accessorPrefix))
            {
                linkNameLc = linkNameLc.substring (3);
            }

            Member backLink = (Member) linkNames.get (1);
            String lastBackLinkName = backLink.getName();
            String backLinkNameLc = lastBackLinkName.toLowerCase();
            if (stripPrefix && backLinkNameLc.startsWith (TestAndIndexTables.accessorPrefix))
            {
                backLinkNameLc = backLinkNameLc.substring (3);
            }

            // positive favors the first link as the left one in a tree
            double treeDirection = 0.0;

            // treeDirection says which link is the left one. A first link named like a left link,
            // or a second named like a right link, pushes it up; the reverse pushes it down. Both
            // tree options are built below, one with +treeDirection and one with -treeDirection.
            // Example: a left-named first link and a right-named second link, both at weight 1,
            // give 100 + 100 = 200, so the option keeping this order scores 400 above the swapped
            // one.
            matchIdx = TestAndIndex.getMatch (TestAndIndexTables.leftNames, linkNameLc);
            if (matchIdx >= 0)
            {
                treeConfid += 10.0 * TestAndIndexTables.matchWeights[matchIdx];
                treeDirection += 100.0 * TestAndIndexTables.matchWeights[matchIdx];
            }

            matchIdx = TestAndIndex.getMatch (TestAndIndexTables.rightNames, linkNameLc);
            if (matchIdx >= 0)
            {
                treeConfid += 10.0 * TestAndIndexTables.matchWeights[matchIdx];
                treeDirection -= 100.0 * TestAndIndexTables.matchWeights[matchIdx];
            }

            matchIdx = TestAndIndex.getMatch (TestAndIndexTables.leftNames, backLinkNameLc);
            if (matchIdx >= 0)
            {
                treeConfid += 10.0 * TestAndIndexTables.matchWeights[matchIdx];
                treeDirection -= 100.0 * TestAndIndexTables.matchWeights[matchIdx];
            }

            matchIdx = TestAndIndex.getMatch (TestAndIndexTables.rightNames, backLinkNameLc);
            if (matchIdx >= 0)
            {
                treeConfid += 10.0 * TestAndIndexTables.matchWeights[matchIdx];
                treeDirection += 100.0 * TestAndIndexTables.matchWeights[matchIdx];
            }

            // positive favors the first link as the forward one in a list
            double listDirection = 0.0;
            // listDirection, summed in the checks from here on, says which link is forward, in the
            // same way treeDirection does for trees. A node type named with the index-122 entry
            // whose first link starts with the index-108 entry points strongly to a singly linked
            // list along that link: the single confidence rises, the double one falls, and the
            // tree falls twice as far.
            if (lowerTypeName.indexOf (strings[122]) >= 0 &&
                linkNameLc.startsWith (strings[108]))
            {
                singleConfid += 100.0 * TestAndIndexTables.weights[4];
                doubleConfid -= 100.0 * TestAndIndexTables.weights[4];
                treeConfid -= 200.0 * TestAndIndexTables.weights[4];
                listDirection += 100.0 * TestAndIndexTables.weights[4];
            }

            // A link named like next or previous makes a tree unlikely, at -200 times its weight.
            // A previous-named link also makes a singly linked list along it unlikely, at -80.
            matchIdx = TestAndIndex.getMatch (TestAndIndexTables.nextNames, linkNameLc);
            if (matchIdx >= 0)
            {
                singleConfid += 10.0 * TestAndIndexTables.matchWeights[matchIdx];
                doubleConfid += 10.0 * TestAndIndexTables.matchWeights[matchIdx];
                treeConfid -= 200.0 * TestAndIndexTables.matchWeights[matchIdx];
                listDirection += 100.0 * TestAndIndexTables.matchWeights[matchIdx];
            }

            matchIdx = TestAndIndex.getMatch (TestAndIndexTables.previousNames, linkNameLc);
            if (matchIdx >= 0)
            {
                singleConfid -= 80.0 * TestAndIndexTables.matchWeights[matchIdx];
                doubleConfid += 10.0 * TestAndIndexTables.matchWeights[matchIdx];
                treeConfid -= 200.0 * TestAndIndexTables.matchWeights[matchIdx];
                listDirection -= 100.0 * TestAndIndexTables.matchWeights[matchIdx];
            }

            // On the second link, the forward-looking checks subtract 1000 times the weight from
            // listDirection, ten times the other terms, so they nearly always settle the order.
            // Example: a previous-named first link and a next-named second link, both at weight 1,
            // give -100 - 1000 = -1100, so the option using the second link as forward leads by
            // 2200.
            if (lowerTypeName.indexOf (strings[122]) >= 0 &&
                backLinkNameLc.startsWith (strings[108]))
            {
                singleConfid += 100.0 * TestAndIndexTables.weights[5];
                doubleConfid -= 100.0 * TestAndIndexTables.weights[5];
                treeConfid -= 200.0 * TestAndIndexTables.weights[5];
                listDirection -= 1000.0 * TestAndIndexTables.weights[5];
            }

            matchIdx = TestAndIndex.getMatch (TestAndIndexTables.nextNames, backLinkNameLc);
            if (matchIdx >= 0)
            {
                singleConfid += 10.0 * TestAndIndexTables.matchWeights[matchIdx];
                doubleConfid += 10.0 * TestAndIndexTables.matchWeights[matchIdx];
                treeConfid -= 200.0 * TestAndIndexTables.matchWeights[matchIdx];
                listDirection -= 1000.0 * TestAndIndexTables.matchWeights[matchIdx];
            }

            matchIdx = TestAndIndex.getMatch (TestAndIndexTables.previousNames, backLinkNameLc);
            if (matchIdx >= 0)
            {
                singleConfid -= 80.0 * TestAndIndexTables.matchWeights[matchIdx];
                doubleConfid += 10.0 * TestAndIndexTables.matchWeights[matchIdx];
                treeConfid -= 200.0 * TestAndIndexTables.matchWeights[matchIdx];
                listDirection += 100.0 * TestAndIndexTables.matchWeights[matchIdx];
            }

            // Both links are excluded from the key search.
            Set linkNamesSet = new HashSet();
            linkNamesSet.add (lastLinkName);
            linkNamesSet.add (lastBackLinkName);

            String keyExpr = findKeyAccess (type, linkNamesSet, context);
            String linkExpr = memberAccess (type, link, strings[0], context);
            String backLinkExpr = memberAccess (type, backLink, strings[0], context);

            StructureType option;

            // doubly linked list options
            if (doLinear)
            {
                // One doubly linked option is built for each link order, scored by doubleConfid
                // plus or minus listDirection.
                option = new ListStructureType (myExpression, linkExpr,
                    backLinkExpr, keyExpr, "", typeName, wrapperNames);
                options.add (new StructureTypeOption (option,
                    doubleConfid + listDirection + sizePenalty, null));

                option = new ListStructureType (myExpression, backLinkExpr,
                    linkExpr, keyExpr, "", typeName, wrapperNames);
                options.add (new StructureTypeOption (option,
                    doubleConfid - listDirection + sizePenalty, null));
            }

            // The end expression is computed once for the tree options. A lookup failure leaves it
            // empty rather than dropping the options.
            String endExpr = "";
            try
            {
                endExpr = findEndExpression (eType, type, context);
            }
            catch (ViewerException ex)
            {
                // .. Ignore given exception
            }

            // tree options
            if (doTrees)
            {
                // By constructor position, parentExpr fills the tree's text expression,
                // sibLinkExpr its dummy-node expression and endExpr its color expression. Unlike
                // the list options, tree options take nextExpression as their wrapper.
                String parentExpr = findLinkAccess (eType, type, context);
                String sibLinkExpr = findBackLinkAccess (eType, type, context);

                option = new BinaryTreeStructureType (nextExpression,
                    linkExpr, backLinkExpr, keyExpr, parentExpr, sibLinkExpr,
                    endExpr, typeName, "", "", "", wrapperNames);
                options.add (new StructureTypeOption (option,
                    treeConfid + treeDirection + sizePenalty, null));

                option = new BinaryTreeStructureType (nextExpression,
                    backLinkExpr, linkExpr, keyExpr, parentExpr, sibLinkExpr,
                    endExpr, typeName, "", "", "", wrapperNames);
                options.add (new StructureTypeOption (option,
                    treeConfid - treeDirection + sizePenalty, null));
            }

            // singly linked list options
            if (doLinear)
            {
                // The singly linked options follow each link alone, one with each direction sign.
                option = new ListStructureType (myExpression, linkExpr,
                    "", keyExpr, "", typeName, wrapperNames);
                options.add (new StructureTypeOption (option,
                    singleConfid + listDirection + sizePenalty, null));

                option = new ListStructureType (myExpression, backLinkExpr,
                    "", keyExpr, "", typeName, wrapperNames);
                options.add (new StructureTypeOption (option,
                    singleConfid - listDirection + sizePenalty, null));
            }
        }
        else if (linkNames.size() == 3 && doTrees)
        {
            // check if we have 2 links whose names form a left/right pair

            Member leftLink = null;
            Member rightLink = null;
            Member parentLink = null;

            // Each name is tried as left first, then as right only if it is not left, then as
            // parent only if it is neither. A later member matching the same role replaces an
            // earlier one.
            for (int i = 0; i < 3; i++)
            {
                Member member = (Member) linkNames.get (i);
                String name = member.getName().toLowerCase();
                if (stripPrefix && name.startsWith (strings[44]))
                {
                    name = name.substring (3);
                }

                int matchIdx = TestAndIndex.getMatch (TestAndIndexTables.leftNames, name);
                if (matchIdx >= 0)
                {
                    leftLink = member;
                }

                if (matchIdx < 0)
                {
                    matchIdx = TestAndIndex.getMatch (TestAndIndexTables.rightNames, name);
                    if (matchIdx >= 0)
                    {
                        rightLink = member;
                    }
                }

                if (matchIdx < 0 &&
                    TestAndIndex.getMatch (TestAndIndexTables.parentNames, name) >= 0)
                {
                    parentLink = member;
                }
            }

            // Only a left and right pair makes a tree. The parent link is optional; when present,
            // it is only kept out of the key search.
            if (leftLink != null && rightLink != null)
            {
                Set keySet = new HashSet();
                keySet.add (leftLink.getName());
                keySet.add (rightLink.getName());
                if (parentLink != null)
                {
                    keySet.add (parentLink.getName());
                }

                String keyExpr = findKeyAccess (type, keySet, context);
                String parentExpr = findLinkAccess (eType, type, context);
                String sibLinkExpr = findBackLinkAccess (eType, type, context);

                String endExpr = "";
                try
                {
                    endExpr = findEndExpression (eType, type, context);
                }
                catch (ViewerException ex)
                {
                    // .. Ignore given exception
                }

                String leftExpr = memberAccess (type, leftLink, strings[0],
                    context);
                String rightExpr = memberAccess (type, rightLink, strings[0],
                    context);

                StructureType option = new BinaryTreeStructureType (nextExpression,
                    leftExpr, rightExpr, keyExpr, parentExpr, sibLinkExpr,
                    endExpr, typeName, "", "", "", wrapperNames);

                // The fixed 100 added below lifts this three-link tree option, and a tree-like
                // wrapper name adds 10 times its weight.
                double confidence = 0;

                int matchIdx =
                    TestAndIndex.getMatch (TestAndIndexTables.treeWrapperNames, wrapFieldNameNoPre);
                if (matchIdx >= 0)
                {
                    confidence += 10.0 * TestAndIndexTables.matchWeights[matchIdx];
                }

                options.add (new StructureTypeOption (option,
                    confidence + sizePenalty + 100.0, null));
            }
        }

        // One link without TEST_LINEAR, three links without TEST_TREES, or more than three links
        // all reach this point with no options.
        return options;
    }


    /**
        Checks the given type for any array fields that may hold the
        elements of the data structure, and for fields wrapping linked
        structures.
    */
    private static List collectArrayStructures (Type eType, Value val,
                                                String eTypeName,
                                                DebugContext context,
                                                List existingOptions)
    {
        // Applies the same large-type penalty as collectStructuresImpl, but counts only
        // getFields(1) here.
        List fields = eType.getFields (1);
        List options = new ArrayList();
        int sizePenalty = 0;
        if (fields.size() > LARGE_TYPE_THRESHOLD)
        {
            sizePenalty = -1000;
        }

        // find some info about the name of the container itself
        String lcTypeName = eTypeName.toLowerCase();
        // Only the part after the last '$' is examined, so a nested class is judged by its own
        // simple name. Without a '$', the whole lower-cased qualified name, package included, is
        // searched.
        int dotIdx = lcTypeName.lastIndexOf ('$');
        if (dotIdx >= 0)
        {
            lcTypeName = lcTypeName.substring (dotIdx + 1);
        }

        // These flags read the container's name. Size, indexing and element words each allow
        // different array options below.
        boolean nameAllowsSize =
            lcTypeName.indexOf (strings[82]) >= 0 ||
            lcTypeName.indexOf (strings[73]) >= 0 ||
            lcTypeName.indexOf (strings[114]) >= 0 ||
            lcTypeName.indexOf (strings[111]) >= 0 ||
            lcTypeName.indexOf (strings[79]) >= 0;

        boolean nameAllowsBackLink =
            lcTypeName.indexOf (strings[73]) >= 0;

        boolean nameAllowsIndexing =
            lcTypeName.indexOf (strings[109]) >= 0 ||
            lcTypeName.indexOf (strings[118]) >= 0;

        boolean nameAllowsElement =
            lcTypeName.indexOf (strings[115]) >= 0;

        // A container whose name suggests none of size, indexing or element gets the same -1000 as
        // an oversized type; the two penalties do not add up.
        if (!nameAllowsSize && !nameAllowsIndexing && !nameAllowsElement)
        {
            sizePenalty = -1000;
        }

        // collect well-named fields
        List wrapNames = new ArrayList();
        Map wrapNameToField = new HashMap();
        // Collects fields of the index-47 type whose lower-cased names start with a nameHints
        // entry or end with a labelHints entry. wrapNameToField is keyed by the hint that matched,
        // so when two fields match one hint, the later field replaces the earlier.
        for (Iterator it = fields.iterator(); it.hasNext();)
        {
            Field field = (Field) it.next();
            String fieldType = field.getTypeName (context);
            String fieldName = field.getName();
            String fieldNameLc = fieldName.toLowerCase();
            if (fieldType.equals (strings[47]))
            {
                String matched = startsWithAny (fieldNameLc, nameHints);

                if (matched == null)
                {
                    matched = endsWithAny (fieldNameLc, labelHints);
                }

                if (matched != null)
                {
                    wrapNames.add (fieldName);
                    wrapNameToField.put (matched, field);
                }
            }
        }

        // look for the best-named array field
        double confidence = 0.0;
        String name = null;
        // Picks the best field of the index-68 array type: 50 for a link-like name per isLinkName,
        // 25 for a name containing one of several parts, nothing otherwise. The comparison is
        // strict and confidence starts at 0, so unweighted fields are never picked and the first
        // field at the top weight wins.
        for (Iterator it = fields.iterator(); it.hasNext();)
        {
            Field field = (Field) it.next();
            String fieldType = field.getTypeName (context);
            String fieldName = field.getName();
            if (!fieldType.equals (strings[68]))
            {
                continue;
            }

            double weight = 0.0;
            String fieldNameLc = fieldName.toLowerCase();
            if (isLinkName (linkNameHints, looseLinkNameHints, fieldNameLc))
            {
                weight = 50;
            }
            else if (fieldNameLc.indexOf (strings[42]) >= 0 ||
                fieldNameLc.indexOf (strings[104]) >= 0 ||
                fieldNameLc.indexOf (strings[73]) >= 0 ||
                fieldNameLc.indexOf (strings[114]) >= 0 ||
                fieldNameLc.indexOf (strings[109]) >= 0 ||
                fieldNameLc.indexOf (strings[115]) >= 0 ||
                fieldNameLc.indexOf (strings[75]) >= 0)
            {
                weight = 25;
            }

            if (weight > confidence)
            {
                name = memberAccess (eType, field, strings[119], context);
                confidence = weight;
            }
        }

        // If no field qualified, other array types are tried, meaning type names ending with the
        // index-8 entry but not with the index-93 entry, using the same weights.
        if (name == null)
        {
            // otherwise, search the fields of other array types
            for (Iterator it = fields.iterator(); it.hasNext();)
            {
                Field field = (Field) it.next();
                String fieldType = field.getTypeName (context);
                String fieldName = field.getName();

                if (!fieldType.endsWith (strings[8]) ||
                    fieldType.endsWith (strings[93]))
                {
                    continue;
                }

                double weight = 0.0;
                String fieldNameLc = fieldName.toLowerCase();
                if (isLinkName (linkNameHints, looseLinkNameHints, fieldNameLc))
                {
                    weight = 50;
                }
                else if (fieldNameLc.indexOf (strings[42]) >= 0 ||
                    fieldNameLc.indexOf (strings[104]) >= 0 ||
                    fieldNameLc.indexOf (strings[73]) >= 0 ||
                    fieldNameLc.indexOf (strings[114]) >= 0 ||
                    fieldNameLc.indexOf (strings[109]) >= 0 ||
                    fieldNameLc.indexOf (strings[115]) >= 0 ||
                    fieldNameLc.indexOf (strings[75]) >= 0)
                {
                    weight = 25;
                }

                if (weight > confidence)
                {
                    name = memberAccess (eType, field, strings[119], context);
                    confidence = weight;
                }
            }
        }

        // look also for wrappers-only options
        if (name == null)
        {
            // With no array field at all, each field is tried as a wrapper of linear structures,
            // using its declared type and the collected label field names as display fields. When
            // the declared type gives nothing and a live value exists, the field's runtime type is
            // tried through an expression built from the index-98 entry, that type's name and the
            // index-105 entry. Null fields and read failures are skipped.
            for (Iterator it = fields.iterator(); it.hasNext();)
            {
                Field field = (Field) it.next();
                String fieldName = field.getName();

                Type fieldType = field.getType (context);
                if (fieldType == null)
                {
                    continue;
                }

                List wrapperOptions = collectFieldStructures (fieldType,
                    null, strings[83] + fieldName, wrapNames,
                    context, TEST_LINEAR);

                if (wrapperOptions.size() > 0)
                {
                    options.addAll (wrapperOptions);
                }

                if (wrapperOptions.size() == 0 && val != null)
                {
                    try
                    {
                        Value fieldVal = val.getFieldValue (context, field);
                        if (fieldVal.isNull())
                        {
                            continue;
                        }

                        Type refType = fieldVal.getType (context);
                        wrapperOptions =
                            collectFieldStructures (refType, null, strings[98] +
                            refType.getName (context) + strings[105] + fieldName + "",
                            wrapNames, context, TEST_LINEAR);

                        if (wrapperOptions.size() > 0)
                        {
                            options.addAll (wrapperOptions);
                        }
                    }
                    catch (ViewerException ex)
                    {
                        // .. Ignore exception
                    }
                }
            }

            // Wrappers that match options found earlier are dropped. If any remain, they are the
            // result and the array search below is skipped.
            options = excludeSubsumed (options, existingOptions);
            if (options.size() > 0)
            {
                return options;
            }
        }

        // finally, check the arrays of a third element type
        boolean usedFallbackArray = false;
        // These are the default size and element suffixes appended to the array expression. The
        // third array type below swaps in its own pair.
        String sizeSuffix = strings[17];
        String useSuffix = strings[21];

        // Last array attempt: fields of the index-107 type, with names lower-cased and accessor
        // prefixes cut before the same weighting.
        if (name == null)
        {
            for (Iterator it = fields.iterator(); it.hasNext();)
            {
                Field field = (Field) it.next();
                String fieldType = field.getTypeName (context);
                String fieldName = field.getName();
                if (!fieldType.equals (strings[107]))
                {
                    continue;
                }

                double weight = 0.0;
                String fieldNameLc = stripAccessorPrefix (fieldName.toLowerCase());

                if (isLinkName (linkNameHints, looseLinkNameHints, fieldNameLc))
                {
                    weight = 50;
                }
                else if (fieldNameLc.indexOf (strings[42]) >= 0 ||
                    fieldNameLc.indexOf (strings[104]) >= 0 ||
                    fieldNameLc.indexOf (strings[73]) >= 0 ||
                    fieldNameLc.indexOf (strings[114]) >= 0 ||
                    fieldNameLc.indexOf (strings[109]) >= 0 ||
                    fieldNameLc.indexOf (strings[115]) >= 0 ||
                    fieldNameLc.indexOf (strings[75]) >= 0)
                {
                    weight = 25;
                }

                if (weight > confidence)
                {
                    name = memberAccess (eType, field, strings[119], context);
                    confidence = weight;
                }
            }

            if (name != null)
            {
                usedFallbackArray = true;
                sizeSuffix = strings[88];
                useSuffix = strings[113];
            }
        }

        // This point is reached only when no array field was found, and options is then empty,
        // because any wrapper options were already returned above.
        if (name == null)
        {
            return options;
        }

        // Containers named for indexing or elements first look for a size field and an element
        // field among five hint pairs, tried in fixed order; the first pair with both fields
        // present wins. Failing that, every field is checked by name prefix (the index-84 entry
        // for size, 81 for element), and the last match of each is kept.
        if (nameAllowsIndexing || nameAllowsElement)
        {
            Object[] row = null;

            String sizeExpr = null;
            String elementExpr = null;
            String stringsExpr = null;
            boolean lengthAlias = true;
            boolean classNamePrefixed = false;
            if (eTypeName.startsWith (strings[72]))
            {
                classNamePrefixed = true;
            }

            // look for a pair of fields for the size and the elements
            if (wrapNameToField.containsKey (strings[67]) &&
                wrapNameToField.containsKey (strings[70]))
            {
                Field field = (Field) wrapNameToField.get (strings[67]);
                sizeExpr = memberAccess (eType, field, strings[119], context);
                field = (Field) wrapNameToField.get (strings[70]);
                elementExpr = memberAccess (eType, field, strings[119], context);
            }
            else if (wrapNameToField.containsKey (strings[67]) &&
                wrapNameToField.containsKey (strings[95]))
            {
                Field field = (Field) wrapNameToField.get (strings[67]);
                sizeExpr = memberAccess (eType, field, strings[119], context);
                field = (Field) wrapNameToField.get (strings[95]);
                elementExpr = memberAccess (eType, field, strings[119], context);
            }
            else if (wrapNameToField.containsKey (strings[102]) &&
                wrapNameToField.containsKey (strings[97]))
            {
                Field field = (Field) wrapNameToField.get (strings[102]);
                sizeExpr = memberAccess (eType, field, strings[119], context);
                field = (Field) wrapNameToField.get (strings[97]);
                elementExpr = memberAccess (eType, field, strings[119], context);
            }
            else if (wrapNameToField.containsKey (strings[87]) &&
                wrapNameToField.containsKey (strings[91]))
            {
                Field field = (Field) wrapNameToField.get (strings[87]);
                sizeExpr = memberAccess (eType, field, strings[119], context);
                field = (Field) wrapNameToField.get (strings[91]);
                elementExpr = memberAccess (eType, field, strings[119], context);
            }
            else if (wrapNameToField.containsKey (strings[103]) &&
                wrapNameToField.containsKey (strings[108]))
            {
                Field field = (Field) wrapNameToField.get (strings[103]);
                sizeExpr = memberAccess (eType, field, strings[119], context);
                field = (Field) wrapNameToField.get (strings[108]);
                elementExpr = memberAccess (eType, field, strings[119], context);
            }
            else
            {
                // look for fields by name prefix
                for (Iterator it = fields.iterator(); it.hasNext();)
                {
                    Field field = (Field) it.next();
                    String fieldName = field.getName();

                    if (fieldName.startsWith (strings[84]))
                    {
                        sizeExpr = memberAccess (eType, field, strings[119], context);
                    }
                    else if (fieldName.startsWith (strings[81]))
                    {
                        elementExpr = memberAccess (eType, field, strings[119], context);
                    }
                }
            }

            // Because && binds tighter than ||, this reads: (size or element missing and an
            // index-103 field exists) or an index-67, 102 or 87 field exists; and also one of the
            // four label-type fields exists. When true, sizeExpr is chosen again by hint order,
            // possibly replacing the one found above, and a label field's access fills
            // stringsExpr.
            if ((((sizeExpr == null || elementExpr == null) &&
                  wrapNameToField.containsKey (strings[103])) ||
                 wrapNameToField.containsKey (strings[67]) ||
                 wrapNameToField.containsKey (strings[102]) ||
                 wrapNameToField.containsKey (strings[87])) &&
                (wrapNameToField.containsKey (strings[120]) ||
                 wrapNameToField.containsKey (strings[86]) ||
                 wrapNameToField.containsKey (strings[117]) ||
                 wrapNameToField.containsKey (strings[116])))
            {
                if (wrapNameToField.containsKey (strings[103]))
                {
                    Field field = (Field) wrapNameToField.get (strings[103]);
                    sizeExpr = memberAccess (eType, field, strings[119], context);
                }
                else if (wrapNameToField.containsKey (strings[67]))
                {
                    Field field = (Field) wrapNameToField.get (strings[67]);
                    sizeExpr = memberAccess (eType, field, strings[119], context);
                }
                else if (wrapNameToField.containsKey (strings[102]))
                {
                    Field field = (Field) wrapNameToField.get (strings[102]);
                    sizeExpr = memberAccess (eType, field, strings[119], context);
                }
                else if (wrapNameToField.containsKey (strings[87]))
                {
                    Field field = (Field) wrapNameToField.get (strings[87]);
                    sizeExpr = memberAccess (eType, field, strings[119], context);
                }

                if (wrapNameToField.containsKey (strings[120]))
                {
                    Field field = (Field) wrapNameToField.get (strings[120]);
                    stringsExpr = memberAccess (eType, field, strings[119], context);
                }
                else if (wrapNameToField.containsKey (strings[86]))
                {
                    Field field = (Field) wrapNameToField.get (strings[86]);
                    stringsExpr = memberAccess (eType, field, strings[119], context);
                }
                else if (wrapNameToField.containsKey (strings[117]))
                {
                    Field field = (Field) wrapNameToField.get (strings[117]);
                    stringsExpr = memberAccess (eType, field, strings[119], context);
                }
                else if (wrapNameToField.containsKey (strings[116]))
                {
                    Field field = (Field) wrapNameToField.get (strings[116]);
                    stringsExpr = memberAccess (eType, field, strings[119], context);
                }
            }

            // if enough were found, build a structure
            if (sizeExpr != null && elementExpr != null)
            {
                // A size expression and an element expression give an array option whose element
                // test and element access are built around them, and its confidence gets 25 twice.
                // Example: a weight-50 array field scores 50 + 25 + 25 = 100, plus any penalty.
                // The method then returns at once with this as the only option.
                double fieldConfidence = confidence + 25.0;

                String firstInsert = lengthAlias ? strings[92] : "";
                String secondInsert = classNamePrefixed ? strings[112] : "";
                String bothInsert = lengthAlias && classNamePrefixed
                    ? strings[112] : "";

                row = new Object[] {
                    "" + name + strings[110] + name + sizeSuffix,
                    "" + sizeExpr + strings[71] + elementExpr + strings[74] +
                    "" + sizeExpr + " " + bothInsert + " " +
                        elementExpr + strings[96] +
                        firstInsert + " " + sizeExpr + strings[96] +
                        secondInsert + " " + elementExpr + strings[90] +
                    sizeExpr + strings[69] + elementExpr + strings[94] +
                    firstInsert + " " + sizeExpr + strings[101] +
                        secondInsert + " " + elementExpr + strings[100],
                    name + useSuffix,
                    "", wrapNames };

                StructureType structType = new ArrayStructureType
                    (row[0].toString(), row[1].toString(),
                     row[2].toString(), row[3].toString(), wrapNames);

                options.add (new StructureTypeOption
                    (structType, fieldConfidence + 25.0 + sizePenalty, null));
                return options;
            }

            // Without an element field, a size field and a label field still give an option, with
            // the label field supplying the element text.
            if (sizeExpr != null && stringsExpr != null)
            {
                double fieldConfidence = confidence + 25.0;

                String firstInsert = lengthAlias ? strings[92] : "";
                String secondInsert = classNamePrefixed ? strings[112] : "";

                row = new Object[] {
                    "" + name + strings[110] + name + sizeSuffix,
                    sizeExpr + strings[71] + stringsExpr + strings[71] +
                    strings[106] +
                        firstInsert + " " + sizeExpr + strings[96] +
                        secondInsert + " " + sizeExpr + strings[99] +
                        stringsExpr + strings[85] +
                    sizeExpr + strings[99] + stringsExpr +
                    strings[78] + name + sizeSuffix + strings[76],
                    name + useSuffix,
                    "", wrapNames };

                StructureType structType = new ArrayStructureType
                    (row[0].toString(), row[1].toString(),
                     row[2].toString(), row[3].toString(), wrapNames);

                options.add (new StructureTypeOption
                    (structType, fieldConfidence + 25.0 + sizePenalty, null));
                return options;
            }
        }

        // Otherwise an element label is sought among the hint-keyed fields in this fixed order,
        // and the first hint present wins. Only the index-89 hint sets labelFromFirstHint.
        String arrayLabel = null;

        // scan for a suitable label field
        boolean labelFromFirstHint = false;
        if (wrapNameToField.containsKey (strings[89]))
        {
            Field field = (Field) wrapNameToField.get (strings[89]);
            arrayLabel = memberAccess (eType, field, strings[119], context);
            labelFromFirstHint = true;
        }
        else if (wrapNameToField.containsKey (strings[116]))
        {
            Field field = (Field) wrapNameToField.get (strings[116]);
            arrayLabel = memberAccess (eType, field, strings[119], context);
        }
        else if (wrapNameToField.containsKey (strings[117]))
        {
            Field field = (Field) wrapNameToField.get (strings[117]);
            arrayLabel = memberAccess (eType, field, strings[119], context);
        }
        else if (wrapNameToField.containsKey (strings[120]))
        {
            Field field = (Field) wrapNameToField.get (strings[120]);
            arrayLabel = memberAccess (eType, field, strings[119], context);
        }
        else if (wrapNameToField.containsKey (strings[86]))
        {
            Field field = (Field) wrapNameToField.get (strings[86]);
            arrayLabel = memberAccess (eType, field, strings[119], context);
        }
        else if (wrapNameToField.containsKey (strings[14]))
        {
            Field field = (Field) wrapNameToField.get (strings[14]);
            arrayLabel = memberAccess (eType, field, strings[119], context);
        }
        else if (wrapNameToField.containsKey (strings[80]))
        {
            Field field = (Field) wrapNameToField.get (strings[80]);
            arrayLabel = memberAccess (eType, field, strings[119], context);
        }
        else if (wrapNameToField.containsKey (strings[70]))
        {
            Field field = (Field) wrapNameToField.get (strings[70]);
            arrayLabel = memberAccess (eType, field, strings[119], context);
        }

        // For the third array type with no label field, the label is built from the array
        // expression itself.
        if (arrayLabel == null && usedFallbackArray)
        {
            arrayLabel = strings[98] +
                name + strings[110] + name + sizeSuffix + "";
        }

        // Without a label there is no plain array option, and the still-empty options list is
        // returned.
        if (arrayLabel == null)
        {
            return options;
        }

        String labelInsert = labelFromFirstHint ? strings[112] : "";
        String elemLabel = strings[77] + labelInsert + " " + arrayLabel;

        Object[] row = new Object[] {
            "" + name + strings[110] + name + sizeSuffix,
            elemLabel,
            name + useSuffix,
            "",
            wrapNames };

        StructureType structType = new ArrayStructureType (row[0].toString(),
            row[1].toString(), row[2].toString(), row[3].toString(), wrapNames);
        // This option gets 25 only once, so a weight-50 array field scores 75 before penalties,
        // below the 100 of the size-and-element form.
        options.add (new StructureTypeOption (structType, confidence + 25.0 +
                     sizePenalty, null));

        return options;
    }


    /**
        Returns a plain array option if the type is an array type.
    */
    private static List collectArrayOnly (Type eType, Value val,
                                          String eTypeName, DebugContext context)
    {
        List options = new ArrayList();

        // Only values whose type is an array get this option, at a fixed confidence of 40 and with
        // no display fields.
        if (!eType.isArray())
        {
            return options;
        }

        Object[] row = new Object[] {
            strings[41],
            "",
            strings[40],
            "",
            Collections.EMPTY_LIST };

        StructureType structType = new ArrayStructureType (row[0].toString(),
            row[1].toString(), row[2].toString(), row[3].toString(), (List) row[4]);
        options.add (new StructureTypeOption (structType, 40, null));

        return options;
    }


    /**
        Checks the given type for array fields whose elements are nodes,
        which may represent the buckets of a hash table.
    */
    private static List collectHashTableStructures (Type eType, Value val,
                                                    String eTypeName,
                                                    DebugContext context)
    {
        List fields = eType.getFields (1);
        List options = new ArrayList();
        // A type without fields cannot hold a bucket array, so the result is empty.
        if (fields.size() == 0)
        {
            return options;
        }

        int sizePenalty = 0;
        if (fields.size() > LARGE_TYPE_THRESHOLD)
        {
            sizePenalty = -1000;
        }

        double confidence = 0.0;

        // find some info about the name of the container itself
        String lcTypeName = eTypeName.toLowerCase();
        int dotIdx = lcTypeName.lastIndexOf ('$');
        if (dotIdx >= 0)
        {
            lcTypeName = lcTypeName.substring (dotIdx + 1);
        }

        // Base confidence comes from the container name: 1.0 if it contains any of the index-16,
        // 23 or 15 entries, otherwise 0.5 if it contains the index-19 entry, otherwise 0.
        if (lcTypeName.indexOf (strings[16]) < 0 &&
            lcTypeName.indexOf (strings[23]) < 0 &&
            lcTypeName.indexOf (strings[15]) < 0)
        {
            if (lcTypeName.indexOf (strings[19]) >= 0)
            {
                confidence += 0.5;
            }
        }
        else
        {
            confidence += 1.0;
        }

        // options built from list structures of the array element type
        for (Iterator it = fields.iterator(); it.hasNext();)
        {
            Field field = (Field) it.next();
            Type fType = field.getType (context);
            String fieldName = field.getName();
            // Only fields whose type is an array of class objects can be bucket arrays. Other
            // types, and element types that cannot be read, are skipped.
            if (fType == null || !fType.isArray())
            {
                continue;
            }

            Type arrayType = null;
            try
            {
                arrayType = fType.getArrayElementType (context);
            }
            catch (NotArrayTypeException ex)
            {
                continue;
            }

            if (arrayType == null || !arrayType.isClassObject())
            {
                continue;
            }

            // Bucket chains are searched in the element type itself, used as both enclosing and
            // node type, and then in its fields. numListOptions marks where the field-wrapped
            // options begin in the combined list.
            List typeOptions = collectStructuresFor
                (arrayType, arrayType, null, strings[0],
                 null, context, TEST_LINEAR);
            int numListOptions = typeOptions.size();

            typeOptions.addAll (excludeSubsumed
                (collectFieldStructures (arrayType, null, strings[22], null, context,
                 TEST_LINEAR), typeOptions));

            for (int t = 0; t < typeOptions.size(); t++)
            {
                StructureTypeOption option = (StructureTypeOption) typeOptions.get (t);
                // The cast holds because TEST_LINEAR alone makes collectStructuresImpl build only
                // ListStructureType options.
                ListStructureType listStructType =
                    (ListStructureType) option.structureType;

                // Only singly linked chains serve as buckets, so a non-empty back link drops the
                // option.
                if (!"".equals (listStructType.backwardLinkExpression))
                {
                    continue;
                }

                // Scores the array field's name on the scoreNodeName scale, written out here.
                double typeConf = 0;
                String name1 = stripAccessorPrefix (fieldName.toLowerCase());
                if (name1.startsWith (strings[12]))
                {
                    typeConf = 1.0;
                }
                else if (name1.startsWith (strings[13]))
                {
                    typeConf = 0.99;
                }
                else if (name1.startsWith (strings[14]))
                {
                    typeConf = 0.98;
                }
                else if (name1.indexOf (strings[12]) > 0)
                {
                    typeConf = 0.9;
                }
                else if (name1.indexOf (strings[13]) > 0)
                {
                    typeConf = 0.89;
                }
                else if (name1.indexOf (strings[14]) > 0)
                {
                    typeConf = 0.88;
                }

                String fieldExpr = memberAccess (eType, field, strings[18], context);
                String nodeArray = "" + fieldExpr + strings[20] +
                    fieldExpr + strings[17];
                // Chains found in the element type itself need no first expression. Field-wrapped
                // chains use their wrapper expression as the first node of a bucket, which sets
                // wrappers in the new type.
                StructureType structType = new HashTableStructureType
                    (nodeArray, fieldExpr + strings[21],
                     t < numListOptions ? "" :
                     listStructType.wrapperExpression,
                     listStructType.forwardLinkExpression,
                     listStructType.valueExpressions,
                     "",
                     listStructType.nodeTypeName,
                     Collections.EMPTY_LIST);

                // Example: a base of 1.0, a chain confidence of 30 and a typeConf of 1.0 give 1.0
                // + 9.0 + 0.2 = 10.2, stored as 1020 plus any penalty.
                double optionConf = confidence + option.confidence * 0.3 +
                    typeConf * 0.2;

                options.add (new StructureTypeOption
                    (structType, optionConf * 100.0 + sizePenalty, null));
            }
        }

        // options built from the key and value fields of the element type
        String arrayExpr = null;
        String arrayTypeName = null;
        String keyExpr = null;
        String valueExpr = null;
        double bestConf = 0.0;

        // Second form: an element type with separate key and value fields. For each candidate
        // array, the best key-like and value-like element fields are found by name score. The
        // array field's name is scored with scoreNodeName, plus 1 when the array type name
        // contains the index-19 entry.
        for (Iterator it = fields.iterator(); it.hasNext();)
        {
            Field field = (Field) it.next();
            Type fType = field.getType (context);

            double typeConf1 = scoreNodeName (field.getName());

            if (fType == null || !fType.isArray())
            {
                continue;
            }

            Type arrayType = null;
            try
            {
                arrayType = fType.getArrayElementType (context);
            }
            catch (NotArrayTypeException ex)
            {
                continue;
            }

            if (arrayType == null || !arrayType.isClassObject())
            {
                continue;
            }

            String tmpKey = null;
            String tmpValue = null;
            double keyNameConf = 0.0;
            double valueNameConf = 0.0;

            for (Iterator it2 = arrayType.getFields (1).iterator(); it2.hasNext();)
            {
                Field field2 = (Field) it2.next();
                String fieldName2 = field2.getName().toLowerCase();

                double typeConf2 = scoreKeyName (fieldName2);
                if (typeConf2 > keyNameConf)
                {
                    keyNameConf = typeConf2;
                    tmpKey = memberAccess (arrayType, field2, strings[0], context);
                }

                typeConf2 = scoreLinkName (fieldName2);
                if (typeConf2 > valueNameConf)
                {
                    tmpValue = memberAccess (arrayType, field2, strings[0], context);
                    valueNameConf = typeConf2;
                }
            }

            String possibleHashName = fType.getName (context);
            if (possibleHashName.toLowerCase().indexOf (strings[19]) >= 0)
            {
                typeConf1 += 1.0;
            }

            // Example: key and value names scoring 1 each and a typeConf1 of 1 give (1 + 1) * 0.15
            // + 1 * 0.25 = 0.55. A candidate needs both fields and they must differ, so a single
            // field scoring for both roles is not used.
            double valueConf = (keyNameConf + valueNameConf) * 0.15 +
                typeConf1 * 0.25;

            if (valueConf > bestConf && tmpValue != null && tmpKey != null &&
                !tmpKey.equals (tmpValue))
            {
                arrayExpr = memberAccess (eType, field, strings[18], context);
                arrayTypeName = possibleHashName;
                keyExpr = tmpKey;
                valueExpr = tmpValue;
                bestConf = confidence + valueConf;
            }
        }

        // The value access is shown after the key access, joined by the index-11 separator. This
        // option has no first or next expression.
        if (valueExpr != null)
        {
            String nodeValueExpr = valueExpr;
            if (keyExpr != null)
            {
                nodeValueExpr = keyExpr + strings[11] + nodeValueExpr;
            }

            StructureType structType = new HashTableStructureType
                ("" + arrayExpr + strings[20] + arrayExpr + strings[17],
                 arrayExpr + strings[21], "",
                 "", nodeValueExpr,
                 "", arrayTypeName, Collections.EMPTY_LIST);

            options.add (new StructureTypeOption
                (structType, bestConf * 100.0 + sizePenalty, null));
        }

        return options;
    }


    /**
        Returns a new list with all options in vOptions that are *not*
        represented by an option in subOptions.  List order is preserved.
    */
    private static List excludeSubsumed (List vOptions, List subOptions)
    {
        // Compares every candidate with every existing option through the candidate's
        // isPossibleSub. Only the list and tree types override it, so other kinds are never
        // dropped here. Lists match on equal forward and back links, trees on equal left and right
        // links.
        List newList = new ArrayList();
        for (Iterator it = vOptions.iterator(); it.hasNext();)
        {
            StructureTypeOption option = (StructureTypeOption)it.next();
            StructureType structType = option.structureType;
            boolean subsumed = false;
            for (Iterator it2 = subOptions.iterator(); it2.hasNext();)
            {
                StructureTypeOption subOption = (StructureTypeOption)it2.next();
                if (structType.isPossibleSub (subOption.structureType))
                {
                    subsumed = true;
                    break;
                }
            }

            if (!subsumed)
            {
                newList.add (option);
            }
        }

        return newList;
    }


    /**
        Returns an expression for accessing the given member from an
        expression of the given type.<br>
        <br>
        Static members are qualified with the declaring type name, or with
        the name of type if the declaring type is unknown.  Accessible
        members are appended to the prefix.
    */
    public static String memberAccess (Type type, Member member, String prefix,
        DebugContext context)
    {
        // Methods get the index-124 suffix appended so the expression calls them. Static members
        // ignore prefix and are reached through the declaring type's name, or through the given
        // type's name when the declaring type is unknown.
        String suffix;
        if (member instanceof Method)
        {
            suffix = strings[124];
        }
        else
        {
            suffix = "";
        }

        if (member.isStatic())
        {
            Type ownType = member.getDeclaringType (context);
            if (ownType == null)
            {
                return type.getName (context) + "" +
                    member.getName() + suffix;
            }

            return ownType.getName (context) + "" +
                member.getName() + suffix;
        }

        // Accessible instance members are chained onto the prefix. An inaccessible member with a
        // known declaring type gets a form built from the index-98 entry, the declaring type's
        // name, the prefix and the index-123 entry, which extractMemberName also recognizes.
        if (member.isAccessible (context, type))
        {
            return prefix + "" + member.getName() + suffix;
        }

        Type declType = member.getDeclaringType (context);
        if (declType == null)
        {
            return prefix + "" + member.getName() + suffix;
        }

        return
            strings[98] + declType.getName (context) + "" + prefix + strings[123] +
            member.getName() + suffix;
    }


    /**
        Parses out the member name from an expression built by
        memberAccess.  Returns null if a valid declared name was not used.
    */
    private static String extractMemberName (String expression, String rootName)
    {
        // Accepts two shapes: the root name at the start, skipped along with one following
        // character; or the root name followed by the index-123 entry anywhere, skipped along with
        // three characters. These fixed counts stand for the separator lengths in those shapes.
        if (expression == null)
        {
            return null;
        }

        int startIdx = -1;
        if (expression.startsWith (rootName + ""))
        {
            startIdx = rootName.length() + 1;
        }

        if (startIdx < 0)
        {
            int tmpIdx = expression.indexOf ("" + rootName
                + strings[123]);
            if (tmpIdx < 0)
            {
                return null;
            }

            startIdx = tmpIdx + (rootName.length() + 3);
        }

        expression = expression.substring (startIdx);
        if (expression.length() == 0)
        {
            return null;
        }

        if (!Character.isJavaIdentifierStart (expression.charAt (0)))
        {
            return null;
        }

        // What remains must be exactly one identifier. Any method suffix or other character after
        // it makes the result null.
        for (int i = 1; i < expression.length(); i++)
        {
            if (!Character.isJavaIdentifierPart (expression.charAt (i)))
            {
                return null;
            }
        }

        return expression;
    }


    /**
        Returns the text of the named child element, or a blank string if
        there is none.
    */
    private static String readXmlString (Element rootE, String childName)
        throws ValidationException
    {
        // Turns a missing child into an empty string, so the string fields filled through it are
        // never null and need no checks before length() or equals.
        String str = XmlUtil.getChildText (rootE, childName, false);
        return str == null ? "" : str;
    }


    /**
     * Only stores its arguments. Reading savedXml and building the presentation both wait for the
     * first update.
     */
    public void build (ViewerInitData initData, Element savedXml)
    {
        this.initData = initData;
        this.savedXml = savedXml;
    }


    /**
        Creates the modify button, if it does not exist yet.
    */
    public void createModifyButton()
    {
        // A second call keeps the existing button and listener.
        if (modifyButton != null)
        {
            return;
        }

        modifyButton = new SmallButton (strings[38], strings[39]);
        modifyButton.addActionListener (new ViewUpdateListener (this));
    }


    public void update (ViewerValueData data, ViewerUpdateData updateData,
                        DebugContext context)
        throws ViewerException
    {
        // A non-zero update type goes straight to the current presentation, which must exist from
        // an earlier full update, and a GUI refresh is posted. Structure selection is not
        // repeated.
        if (updateData.getUpdateType() != 0)
        {
            presentation.update (data, updateData, context);
            SwingUtilities.invokeLater (new LinkedViewUpdateTask (this));
            return;
        }

        Value value = data.getValue();
        Type type = value.getType (context);

        // show the structure options instead of the view
        if (refreshPending)
        {
            // The flag is cleared first, so only this one update shows the options. Fields already
            // displayed by the active structure start checked in the sorted field list, and the
            // panel is filled on the event thread.
            refreshPending = false;

            Set shownFields = new HashSet();
            List displayFields = activeStructure == null
                ? Collections.EMPTY_LIST : activeStructure.displayFields;
            if (displayFields != null)
            {
                shownFields.addAll (displayFields);
            }

            List structures = findPossibleStructures (value, context, null);
            List fields = type.getFields (1);
            List fieldEntries = new ArrayList();
            for (Iterator it = fields.iterator(); it.hasNext();)
            {
                Field field = (Field) it.next();
                String name = field.getName();
                fieldEntries.add (new NamedEntry (name, shownFields.contains (name)));
            }

            Collections.sort (fieldEntries);
            SwingUtilities.invokeLater (new StructRefreshTask (this,
                structures, fieldEntries));
            return;
        }

        // remember a structure chosen in place of the detected one
        if (pendingStructure != null && detectedStructure != null &&
            type != null)
        {
            // This runs before any loading, so it concerns a pending structure set before this
            // call. One that differs from the detected structure is saved as an override for this
            // type and detection result; one equal to it deletes the override, so detection
            // applies again. equals ignores display fields and the node type name, so changes to
            // those alone do not count.
            String name = type.getName (context);
            if (!detectedStructure.equals (pendingStructure))
            {
                structureOverrides.put (new StructureKey (name,
                    detectedStructure), pendingStructure.copy());
            }
            else
            {
                structureOverrides.remove (new StructureKey (name,
                    detectedStructure));
            }
        }

        // load a saved structure
        if (!structureLoaded && savedXml != null)
        {
            // Runs at most once per view, before any structure is loaded. The kind text is matched
            // against four entries, and the matching type reads the rest of the element in init.
            // An unknown kind leaves structureLoaded false, and a ValidationException is
            // swallowed, so detection below takes over.
            try
            {
                Element structElem = XmlUtil.getRequiredChild (savedXml,
                    strings[33], false);
                String kind = null;
                if (structElem != null)
                {
                    kind = XmlUtil.getChildText (structElem, strings[32], false);
                }

                if (kind != null)
                {
                    if (kind.equals (strings[35]))
                    {
                        pendingStructure = new ListStructureType();
                        structureLoaded = true;
                    }
                    else if (kind.equals (strings[29]))
                    {
                        pendingStructure = new BinaryTreeStructureType();
                        structureLoaded = true;
                    }

                    if (kind.equals (strings[31]))
                    {
                        pendingStructure = new HashTableStructureType();
                        structureLoaded = true;
                    }

                    if (kind.equals (strings[34]))
                    {
                        pendingStructure = new ArrayStructureType();
                        structureLoaded = true;
                    }

                    if (structureLoaded)
                    {
                        pendingStructure.init (structElem);
                        pendingStructure.userCreated = true;
                    }
                }
            }
            catch (ValidationException ex)
            {
                // .. Ignore exception
            }
        }

        // otherwise use a cached or detected structure
        if (!structureLoaded)
        {
            // Drops this type's session cache entry when its stored class hash differs from the
            // current one, so a changed class is detected afresh.
            if (type != null)
            {
                String name = type.getName (context);
                Long hash = (Long) typeHashes.get (name);
                if (hash != null && hash.longValue() != type.getHash())
                {
                    savedStructures.remove (name);
                }

                StructureTypeHolder saved =
                    (StructureTypeHolder) savedStructures.get (type.getName (context));
                if (saved != null)
                {
                    pendingStructure = saved.structureType.copy();
                }
            }

            // Detection runs only without a cached structure. The list is sorted, so entry 0 is
            // the top option. An empty list posts a rebuild and returns without a presentation.
            if (pendingStructure == null)
            {
                List structures = findPossibleStructures (value, context, null);
                if (structures.size() == 0)
                {
                    SwingUtilities.invokeLater (new LinkedViewRebuildTask (this));
                    return;
                }

                pendingStructure = ((StructureTypeOption)
                    structures.get (0)).structureType.copy();
            }

            // detectedStructure is set before the override lookup, so it keeps the detection
            // result used as the override key. Copies go into the caches, so later edits to
            // pendingStructure do not reach them.
            detectedStructure = pendingStructure;
            if (type != null)
            {
                String name = type.getName (context);
                typeHashes.put (name, type.getHash());
                savedStructures.put (name,
                    new StructureTypeHolder (pendingStructure.copy()));
                StructureType override = (StructureType)
                    structureOverrides.get (new StructureKey (name,
                    pendingStructure));
                if (override != null)
                {
                    pendingStructure = override.copy();
                }
            }
        }

        // load saved display fields
        if (pendingStructure != null && savedXml != null)
        {
            // Saved display fields replace those of whichever structure was chosen, and fieldsMod
            // marks them so toXML writes them back.
            try
            {
                Element fieldsElem = XmlUtil.getRequiredChild (savedXml,
                    strings[36], false);
                if (fieldsElem != null)
                {
                    pendingStructure.initFields (fieldsElem);
                    pendingStructure.fieldsMod = true;
                }
            }
            catch (ValidationException ex)
            {
                // .. Ignore exception
            }
        }

        // create the presentation for a new structure, carrying over the
        // settings of the old one
        PresentationView newPresentation;
        // The new presentation is built with saved presentation settings when there are any.
        // Otherwise the old presentation's settings are written into a fresh DOM element, so they
        // carry over to the view that replaces it.
        if (pendingStructure != null)
        {
            Element pElem = null;
            if (savedXml != null)
            {
                try
                {
                    pElem = XmlUtil.getRequiredChild (savedXml, strings[30], false);
                }
                catch (ValidationException ex)
                {
                    // .. Ignore exception
                }
            }

            if (pElem == null && presentation != null)
            {
                Document doc = null;
                try
                {
                    doc = DocumentBuilderFactory.newInstance()
                        .newDocumentBuilder().newDocument();
                }
                catch (ParserConfigurationException ex)
                {
                    // .. Ignore exception
                }

                if (doc != null)
                {
                    pElem = doc.createElement (strings[30]);
                    presentation.toXML (doc, pElem);
                }
            }

            // Clearing pendingStructure and setting structureLoaded makes later full updates reuse
            // this presentation without detection.
            presentation = pendingStructure.createViewer (type, context);
            activeStructure = pendingStructure;
            pendingStructure = null;
            structureLoaded = true;
            initData.setIndexable (false);
            presentation.build (initData, pElem);
            newPresentation = presentation;
            SubViewer.linkSubViewers (this, presentation);
        }
        else
        {
            newPresentation = null;
        }

        // savedXml is dropped here, so saved settings apply only to the first full update.
        // newPresentation stays null when the view was kept.
        savedXml = null;
        presentation.setError (null);
        presentation.update (data, updateData, context);
        SwingUtilities.invokeLater (new ViewSwitchTask (this, newPresentation));
    }


    /**
        Shows the panel containing structure options
    */
    final void showStructureOptions (List structureOptions, List options)
    {
        // The controller is made once and refilled with the current options and active structure
        // each time, then shown in the main panel from initData.
        if (panelController == null)
        {
            panelController = new StructureTypePanel (this);
        }
        panelController.populate (structureOptions, activeStructure,
            options);

        panelController.show (initData.getMainPanel());
    }


    /**
        Creates the main panel shown while no structure is displayed.
    */
    final void buildMainPanel()
    {
        // Built at most once until resetView clears it. The button is wired to a
        // ForceUpdateListener on this view, and setControls(null) removes the controls.
        if (mainPanel != null)
        {
            return;
        }

        JLabel label;
        HtmlLabel htmlLabel;

        mainPanel = new GBLPanel();

        label = new JLabel (strings[5]);
        mainPanel.add (label, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_BOTH);
        htmlLabel = new HtmlLabel (strings[6]);
        mainPanel.add (htmlLabel, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH);
        mainPanel.addButtonPanel (strings[7], null,
            GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, new ForceUpdateListener (this));
        mainPanel.finish();
        initData.setMainPanel (mainPanel, 10);
        initData.setControls (null);
    }


    /**
        Clears the main panel and updates the presentation
    */
    void resetView (PresentationView presentation)
    {
        // Dropping the reference lets buildMainPanel create a fresh panel later. The modify button
        // goes to the given presentation, while the GUI refresh goes to the presentation field,
        // which must be set.
        if (mainPanel != null)
        {
            mainPanel = null;
        }

        if (presentation != null)
        {
            presentation.addExtraButton (modifyButton);
        }

        this.presentation.updateGui();
    }


    /**
        Finds a structure option that uses the given class.  Null on no match.
    */
    StructureType findOptionOfClass (Class structureOptionClass)
    {
        // Matches the exact class with equals, so subclasses do not count, and returns the first
        // match in list order.
        for (int i = 0; i < options.size(); i++)
        {
            StructureTypeOption option = (StructureTypeOption)options.get (i);
            if (option.structureType.getClass().equals (structureOptionClass))
            {
                return option.structureType;
            }
        }

        return null;
    }


    /**
        Removes contents, releases associated resources
    */
    public void destroy()
    {
        // Only the presentation is released here; the static caches live on after the view.
        if (presentation != null)
        {
            presentation.destroy();
        }
    }


    public String getViewName()
    {
        return strings[37];
    }


    public void getInfo (ViewerInfo info)
    {
        info.setShortDescription (strings[24]);
        info.setLongDescription (strings[25]);
    }


    public int getPriority (ViewerPriorityData data)
    {
        Value val = data.getValue();
        DebugContext cntxt = data.getDebugContext();

        try
        {
            // A missing value is rejected outright.
            if (val == null)
            {
                return Integer.MIN_VALUE;
            }

            Type type = val.getType (cntxt);
            String name = type.getName (cntxt);
            // Type names ending in the index-8 entry get a fixed priority of 5 without detection.
            // Built-in type names not starting with the index-9 entry get -100.
            if (name.endsWith (strings[8]))
            {
                return 5;
            }

            if (AccessUtil.isBuiltinTypeName (name) &&
                !name.startsWith (strings[9]))
            {
                return -100;
            }

            // The key joins the type name with its class hash in hex, so a changed class is judged
            // again instead of reusing an outdated result.
            String key = name + Long.toHexString (type.getHash());
            Integer cachedVal = (Integer) priorityCache.get (key);
            if (cachedVal != null)
            {
                return cachedVal.intValue();
            }

            boolean[] result = new boolean[1];
            List possibles = findPossibleStructures (val, cntxt, result);
            // Priority 200 is offered only when the value is not of the index-10 type and at least
            // one option has a positive confidence. Example: options at -1000 and -40 leave empty
            // true and give Integer.MIN_VALUE. The verdict is cached either way.
            int ind = Integer.MIN_VALUE;

            // if possibles is null or empty, or all confidences are not
            // positive, reject
            if (!result[0] && possibles != null && possibles.size() > 0)
            {
                boolean empty = true;
                for (Iterator it = possibles.iterator(); it.hasNext();)
                {
                    StructureTypeOption option = (StructureTypeOption) it.next();
                    if (option.confidence > 0)
                    {
                        empty = false;
                        break;
                    }
                }

                if (empty)
                {
                    ind = Integer.MIN_VALUE;
                }
                else
                {
                    ind = 200;
                }
            }

            priorityCache.put (key, Integer.valueOf (ind));
            return ind;
        }
        catch (ViewerException ex)
        {
            // .. fall through to below
        }

        // A ViewerException during detection gives MIN_VALUE without caching, so the next call
        // tries again.
        return Integer.MIN_VALUE;
    }


    public StructureHandler getHandler (StructureType structureType)
    {
        // Matching is by instanceof, so subclasses of the four types get their parent's handler.
        // Any other StructureType throws Error.
        if (structureType instanceof ListStructureType)
        {
            return listHandler;
        }

        if (structureType instanceof BinaryTreeStructureType)
        {
            return binaryTreeHandler;
        }

        if (structureType instanceof HashTableStructureType)
        {
            return hashTableHandler;
        }

        if (structureType instanceof ArrayStructureType)
        {
            return arrayHandler;
        }

        if (structureType instanceof ListStructureType)
        {
            return listHandler;
        }

        throw new Error (strings[60]);
    }


    public boolean toXML
        (org.w3c.dom.Document doc, org.w3c.dom.Element rootElement)
    {
        // use the active structure, if any, otherwise the pending one

        boolean fromPending = false;

        // Uses the active structure, or the pending one when no presentation has been built yet.
        StructureType structureType = activeStructure;
        if (activeStructure == null)
        {
            fromPending = true;
            structureType = pendingStructure;
        }

        // keep the saved settings if they have not been applied yet
        if (fromPending && savedXml != null)
        {
            // Saved settings that have not been applied yet are copied back unchanged, so saving
            // before the first update keeps them.
            XmlUtil.importChildren (savedXml, rootElement, doc);
        }
        else
        {
            // write out the structure type element if it came from settings

            boolean structMod = structureType != null &&
                structureType.userCreated;

            // The structure element is written only for structures that came from settings; a
            // detected structure is detected again when the view is next updated.
            if (structMod)
            {
                Element structElem = doc.createElement (strings[33]);

                structureType.toXML (doc, structElem);
                rootElement.appendChild (structElem);
            }

            // then save the display fields if they were changed

            boolean fieldsMod = structureType != null &&
                structureType.displayFieldsChanged();

            if (fieldsMod)
            {
                Element fieldsElem = doc.createElement
                    (strings[36]);

                structureType.fieldsXML (doc, fieldsElem);
                rootElement.appendChild (fieldsElem);
            }

            // then add any presentation settings

            if (presentation != null)
            {
                Element pElem = doc.createElement (
                    strings[30]
                    );

                // Returns false, meaning nothing to save, only when the presentation has nothing
                // and neither the structure nor the display fields were written. Without a
                // presentation, the result is true.
                if (!presentation.toXML (doc, pElem) && !structMod && !fieldsMod)
                {
                    return false;
                }

                rootElement.appendChild (pElem);
            }
        }

        return true;
    }


    /**
     * Bucket hash table. sizeExpression and elementExpression walk the bucket array;
     * firstExpression, when set, gets the first node of a bucket; nextExpression follows the
     * chain; and the value and text expressions label each node. The constructor leaves the base
     * wrapper expression empty, and HashTableView presents the result.
     */
    public static class HashTableStructureType extends StructureType
    {

        /**
            Size expression for the node array.
        */
        public String sizeExpression = "";

        /**
            Element accessor expression for the node array.
        */
        public String elementExpression = "";

        /**
            Name of the node array field parsed from elementExpression,
            or null.
        */
        public String nodeArrayField = "";

        /**
            Expression for the first node of a bucket.
        */
        public String firstExpression = "";

        /**
            Expression for the next node in a bucket.
        */
        public String nextExpression = "";

        /**
            String form of valueExpression.
        */
        public String valueExpressions = "";

        /**
            The value expressions for each node.
        */
        public String[] valueExpression = { "" };

        /**
            String form of textExpression.
        */
        public String textExpressions = "";

        /**
            The text expressions for each node.
        */
        public String[] textExpression = new String[0];

        /**
            Whether or not a first expression is in use.
        */
        public boolean wrappers;

        private JPanel settingsPanel;
        private JComboBox sizeCombo;
        private JComboBox elementCombo;
        private JComboBox firstCombo;
        private JComboBox nextCombo;
        private JComboBox valuesCombo;
        private JComboBox textCombo;
        private JComboBox nodeTypeCombo;

        /**
         * Built by this class's own decodeChars and decodeString, because inside this class those
         * names resolve to its private methods rather than the outer ones.
         */
        private static String[] strings = {
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")) };

        /**
         * The derived fields nodeArrayField, wrappers and valueExpression are computed here from
         * the string arguments. createFromSettings, init and copyFields each recompute or copy
         * them as well.
         */
        public HashTableStructureType (String sizeExpr,
                                       String elementExpr,
                                       String firstExpr,
                                       String nextExpr,
                                       String valueExpr,
                                       String textExpr,
                                       String nodeTypeName,
                                       List displayFields)
        {
            super ("", displayFields);
            this.sizeExpression = sizeExpr;
            this.elementExpression = elementExpr;
            setNodeArrayField();

            this.firstExpression = firstExpr;
            // wrappers is true only when firstExpr has a non-whitespace character, so a blank
            // first expression counts as none.
            this.wrappers = firstExpression.length() > 0 &&
                firstExpression.trim().length() > 0;
            this.nextExpression = nextExpr;

            this.valueExpressions = valueExpr;
            this.valueExpression =
                GenericLinkedView.splitValues (valueExpr);

            this.textExpressions = textExpr;
            this.textExpression = TextUtils.tokenizeWith (textExpr, "");

            this.nodeTypeName = nodeTypeName;
        }


        public HashTableStructureType()
        {
        }


        /**
            Sets nodeArrayField to the name of the array field indexed by
            elementExpression, or to null if it cannot be parsed.
        */
        public void setNodeArrayField()
        {
            // Starts from null, so every early return leaves null. The parse finds the identifier
            // after a leading index-28 entry or after the first index-29 entry, then requires a
            // bracketed remainder whose trimmed content is the index-27 entry.
            nodeArrayField = null;
            String elemExpr = elementExpression;

            // simple expression parsing engine
            if (elemExpr == null)
            {
                return;
            }

            int identIdx = -1;

            if (elemExpr.startsWith (strings[28]))
            {
                identIdx = strings[28].length();
            }
            if (identIdx < 0)
            {
                identIdx = elemExpr.indexOf (strings[29]);
                if (identIdx < 0)
                {
                    return;
                }
                identIdx += strings[29].length();
            }

            elemExpr = elemExpr.substring (identIdx);
            if (elemExpr.length() == 0)
            {
                return;
            }

            if (!Character.isJavaIdentifierStart (elemExpr.charAt (0)))
            {
                return;
            }

            int i = 1;
            while (i < elemExpr.length() &&
                   Character.isJavaIdentifierPart (elemExpr.charAt (i)))
            {
                i++;
            }

            // An identifier running to the end of the expression has no bracketed part after it,
            // so no field is named.
            if (i >= elemExpr.length())
            {
                return;
            }

            // i is the index one past the end of the identifier
            String ident = elemExpr.substring (0, i);
            elemExpr = elemExpr.substring (i).trim();

            if (!elemExpr.startsWith ("") &&
                !elemExpr.endsWith (""))
            {
                return;
            }

            // Drops the first and last characters of the trimmed remainder, the bracket pair,
            // before comparing its content.
            elemExpr = elemExpr.substring (1, elemExpr.length() - 1);
            if (!elemExpr.trim().equals (strings[27]))
            {
                return;
            }

            nodeArrayField = ident;
        }

        @Override
        public boolean equals (Object obj)
        {
            // Two types are equal when the base fields and all six expression strings match.
            // nodeTypeName, display fields and the derived fields are not compared, and hashCode
            // uses the same set, so equal types hash alike.
            if (!(obj instanceof HashTableStructureType))
            {
                return false;
            }

            if (!super.equals (obj))
            {
                return false;
            }

            HashTableStructureType type = (HashTableStructureType) obj;

            return sizeExpression.equals (type.sizeExpression) &&
                   elementExpression.equals (type.elementExpression) &&
                   firstExpression.equals (type.firstExpression) &&
                   nextExpression.equals (type.nextExpression) &&
                   valueExpressions.equals (type.valueExpressions) &&
                   textExpressions.equals (type.textExpressions);
        }


        @Override
        public int hashCode()
        {
            return sizeExpression.hashCode() +
                   457 * elementExpression.hashCode() +
                   16353 * firstExpression.hashCode() +
                   323 * nextExpression.hashCode() +
                   19 * valueExpressions.hashCode() +
                   3121 * textExpressions.hashCode() +
                   79931 * super.hashCode();
        }


        @Override
        public String getFullDescription()
        {
            return strings[25] +
                sizeExpression + strings[24] + elementExpression +
                strings[26] + firstExpression +
                strings[22] + nextExpression + strings[23];
        }


        /**
         * The node type name may come back null from resolveNodeTypeName, and HashTableView
         * receives it as is.
         */
        @Override
        public PresentationView createViewer (Type type, DebugContext debugInterface)
        {
            HashTableView view = new HashTableView (this, type.getName (debugInterface),
                resolveNodeTypeName (type, debugInterface), displayFields);

            return view;
        }


        @Override
        public JPanel getSettingsPanel()
        {
            // Built once per instance, but each call reloads the combos from the fields, so edits
            // not turned into a type with createFromSettings are discarded.
            if (settingsPanel == null)
            {
                settingsPanel = buildSettingsPanel();
            }

            restoreSettings();
            return settingsPanel;
        }


        /**
         * The combos are created here, so restoreSettings and createFromSettings work only after
         * getSettingsPanel has run. The node type combo starts with one preset item, the index-3
         * entry.
         */
        public JPanel buildSettingsPanel()
        {
            GBLPanel newPanel = new GBLPanel();

            newPanel.addLabel (strings[10], GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
            newPanel.addLabel (strings[5], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
            newPanel.addLabel (strings[0], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
            newPanel.addLabel (strings[13], GBLPanel.LAST_IN_ROW | GBLPanel.ANCHOR_WEST);

            sizeCombo =
                createLabelAndCombo (newPanel, strings[2],
                    null, false);

            elementCombo =
                createLabelAndCombo (newPanel, strings[4],
                    strings[8], false);

            firstCombo = createLabelAndCombo (newPanel, strings[7],
                null, false);

            nextCombo = createLabelAndCombo (newPanel, strings[11],
                strings[12], false);

            valuesCombo =
                createLabelAndCombo (newPanel, strings[9],
                    null, false);

            textCombo = createLabelAndCombo (newPanel, strings[6],
                null, false);

            nodeTypeCombo =
                createLabelAndCombo (newPanel, strings[1],
                    null, false);

            nodeTypeCombo.addItem (strings[3]);

            newPanel.addSpacer (GBLPanel.LAST_IN_ROW | GBLPanel.REALLY_HOG_BOTH);

            return newPanel;
        }


        /**
            Restores the settings controls to the values of the object
            members
        */
        private void restoreSettings()
        {
            sizeCombo.setSelectedItem (sizeExpression);
            elementCombo.setSelectedItem (elementExpression);

            firstCombo.setSelectedItem (firstExpression);
            nextCombo.setSelectedItem (nextExpression);

            valuesCombo.setSelectedItem (valueExpressions);
            textCombo.setSelectedItem (textExpressions);
            nodeTypeCombo.setSelectedItem (nodeTypeName);
        }


        @Override
        public StructureType createFromSettings()
        {
            // Builds a new type rather than changing this one, and recomputes the derived fields.
            // Display fields stay at the empty default and userCreated stays false. An empty text
            // entry gives an empty array.
            HashTableStructureType newType = new HashTableStructureType();
            newType.nodeTypeName = (String) nodeTypeCombo.getSelectedItem();
            newType.sizeExpression = (String) sizeCombo.getSelectedItem();
            newType.elementExpression = (String) elementCombo.getSelectedItem();
            newType.setNodeArrayField();

            newType.firstExpression = (String) firstCombo.getSelectedItem();
            newType.wrappers = newType.firstExpression.length() > 0 &&
                newType.firstExpression.trim().length() > 0;
            newType.nextExpression = (String) nextCombo.getSelectedItem();

            newType.valueExpressions = (String) valuesCombo.getSelectedItem();
            newType.valueExpression =
                GenericLinkedView.splitValues (newType.valueExpressions);

            newType.textExpressions = (String) textCombo.getSelectedItem();
            newType.textExpression = newType.textExpressions.length() == 0 ?  new String[0] :
                TextUtils.tokenizeWith (newType.textExpressions, "");
            return newType;
        }


        @Override
        public String getCurrentWrapperField()
        {
            // Hash tables have no wrapper field, so the directive lookup in resolveNodeTypeName
            // yields null for them.
            return null;
        }


        @Override
        public String getWrapperField()
        {
            return null;
        }


        @Override
        protected String getNodeFieldName()
        {
            return null;
        }


        /**
         * Writes the kind marker first, then the base fields, then each non-empty expression.
         * Empty expressions are left out, and init reads a missing child back as an empty string.
         */
        @Override
        public void toXML
            (org.w3c.dom.Document doc, org.w3c.dom.Element rootElement)
        {
            // attach the type name first

            XmlUtil.appendTextElement (doc, rootElement,
                strings[21], strings[17]);
            super.toXML (doc, rootElement);
            if (sizeExpression.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[16], sizeExpression);
            }

            if (elementExpression.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement, strings[14]
                    , elementExpression);
            }

            if (firstExpression.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement, strings[20]
                    , firstExpression);
            }

            if (nextExpression.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement, strings[19]
                    , nextExpression);
            }

            if (valueExpressions.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement, strings[15]
                    ,
                    valueExpressions);
            }

            if (textExpressions.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement, strings[18]
                    , textExpressions);
            }
        }


        @Override
        public void init (Element element) throws ValidationException
        {
            // Does nothing unless the kind marker matches, so an element for another structure
            // kind leaves this type unchanged. Derived fields are recomputed from what was read.
            String type = XmlUtil.getChildText (element, strings[21], false);
            if (type == null || !type.equals (strings[17]))
            {
                return;
            }

            super.init (element);

            sizeExpression = readXmlString (element, strings[16]);
            elementExpression = readXmlString (element, strings[14]);
            setNodeArrayField();

            firstExpression = readXmlString (element, strings[20]);
            wrappers = firstExpression.length() > 0 &&
                firstExpression.trim().length() > 0;
            nextExpression = readXmlString (element, strings[19]);

            valueExpressions = readXmlString (element, strings[15]);
            valueExpression =
                GenericLinkedView.splitValues (valueExpressions);

            textExpressions = readXmlString (element, strings[18]);
            textExpression = TextUtils.tokenizeWith (textExpressions, "");
        }


        /**
            Copy operation
        */
        @Override
        public StructureType copy()
        {
            // The copy shares the expression arrays with this type.
            HashTableStructureType newType = new HashTableStructureType();
            newType.copyFields (this);
            return newType;
        }


        /**
            Copies fields in from another type.  Note that this will keep
            references of the member value objects, not copy them.
        */
        public void copyFields (HashTableStructureType other)
        {
            // The valueExpression and textExpression arrays are shared with other, not copied.
            // nodeArrayField is recomputed from elementExpression rather than copied.
            copyRootFields (other);

            sizeExpression = other.sizeExpression;
            elementExpression = other.elementExpression;
            setNodeArrayField();

            firstExpression = other.firstExpression;
            wrappers = other.wrappers;
            nextExpression = other.nextExpression;

            valueExpressions = other.valueExpressions;
            valueExpression = other.valueExpression;

            textExpressions = other.textExpressions;
            textExpression = other.textExpression;
        }


        /**
         * Returns the characters of arg. When arg has exactly one character, that character is
         * XORed with this class's constant, and decodeString later XORs it again with its index-0
         * key.
         */
        private static char[] decodeChars (String arg)
        {
            char[] chars = arg.toCharArray();
            if (chars.length == 1)
            {
                chars[0] ^= 0x49;
            }
            return chars;
        }


        /**
         * XORs each character in place with a key picked by its index modulo 5, then returns the
         * interned result.
         */
        private static String decodeString (char[] chars)
        {
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0: key = 104; break;
                    case 1: key = 82; break;
                    case 2: key = 27; break;
                    case 3: key = 46; break;
                    default: key = 73; break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }

            return new String (chars).intern();
        }

    }

    /**
     * Binary tree whose root comes from the base wrapper expression, with left and right link
     * expressions, per-node values and text, a test for dummy nodes and a color expression.
     * ExpressionBinaryTreeView presents it.
     */
    public static class BinaryTreeStructureType extends StructureType
    {

        /**
            Code for accessing the left nodes
        */
        public String leftLinkExpression = "";

        /**
            Code for accessing the right nodes
        */
        public String rightLinkExpression = "";

        /**
            String form of valueExpression.
        */
        public String valueExpressions = "";

        /**
            The value expressions for each node.
        */
        public String[] valueExpression = { "" };

        /**
            String form of textExpression.
        */
        public String textExpressions = "";

        /**
            The text expressions for each node.
        */
        public String[] textExpression = new String[0];

        /**
            Code for detecting a dummy node.
        */
        public String dummyNodeExpression = "";

        /**
            Code to access the color of a node.
        */
        public String colorExpression = "";

        private JPanel settingsPanel;
        private JComboBox wrapperCombo;
        private JComboBox leftCombo;
        private JComboBox rightCombo;
        private JComboBox valuesCombo;
        private JComboBox textCombo;
        private JComboBox dummyCombo;
        private JComboBox colorCombo;
        private JComboBox nodeTypeCombo;
        private JComboBox sizeCombo;
        private JComboBox elementCombo;
        private JComboBox fieldCombo;

        /**
         * Built by this class's own decode methods, which take precedence over the outer ones
         * inside this class.
         */
        private static String[] strings = {
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
            decodeString (decodeChars ("")) };

        /**
         * The first argument becomes the base wrapper expression, and ownerExpr fills
         * dummyNodeExpression. The three array arguments fill the base array fields directly.
         */
        public BinaryTreeStructureType (String nextExpr,
                                        String leftExpr,
                                        String rightExpr,
                                        String valueExpr,
                                        String textExpr,
                                        String ownerExpr,
                                        String colorExpr,
                                        String nodeTypeName,
                                        String arraySizeExpr,
                                        String arrayElemExpr,
                                        String arrayFieldName,
                                        List displayFields)
        {
            super (nextExpr, displayFields);
            this.leftLinkExpression = leftExpr;
            this.rightLinkExpression = rightExpr;
            this.valueExpressions = valueExpr;
            this.valueExpression =
                GenericLinkedView.splitValues (valueExpr);

            this.textExpressions = textExpr;
            this.textExpression = TextUtils.tokenizeWith (textExpr, "");

            this.dummyNodeExpression = ownerExpr;

            this.colorExpression = colorExpr;
            this.nodeTypeName = nodeTypeName;
            this.arraySizeExpression = arraySizeExpr;
            this.arrayElementExpression = arrayElemExpr;
            this.arrayFieldName = arrayFieldName;
        }


        public BinaryTreeStructureType()
        {
        }


        /**
         * Compares the base fields and the six tree expressions; hashCode combines the same set.
         */
        @Override
        public boolean equals (Object obj)
        {
            if (!(obj instanceof BinaryTreeStructureType))
            {
                return false;
            }

            if (!super.equals (obj))
            {
                return false;
            }

            BinaryTreeStructureType type = (BinaryTreeStructureType) obj;

            return leftLinkExpression.equals (type.leftLinkExpression) &&
                   rightLinkExpression.equals (type.rightLinkExpression) &&
                   valueExpressions.equals (type.valueExpressions) &&
                   textExpressions.equals (type.textExpressions) &&
                   dummyNodeExpression.equals (type.dummyNodeExpression) &&
                   colorExpression.equals (type.colorExpression);
        }


        @Override
        public int hashCode()
        {
            return leftLinkExpression.hashCode() +
                   457 * rightLinkExpression.hashCode() +
                   323 * valueExpressions.hashCode() +
                   1549 * textExpressions.hashCode() +
                   19 * dummyNodeExpression.hashCode() +
                   3121 * colorExpression.hashCode() +
                   79931 * super.hashCode();
        }


        @Override
        public String getFullDescription()
        {
            return
                (wrapperExpression.length() > 0 ? "" : strings[9]) +
                strings[11] +
                (wrapperExpression.length() > 0 ? ""
                    : wrapperExpression +
                strings[8]) + leftLinkExpression +
                strings[12] + rightLinkExpression
                + strings[10];
        }


        /**
         * The node type name passed to the view comes from resolveNodeTypeName and may be null.
         */
        @Override
        public PresentationView createViewer (Type type, DebugContext debugInterface)
        {
            ExpressionBinaryTreeView view = new ExpressionBinaryTreeView
                (this, type.getName (debugInterface),
                resolveNodeTypeName (type, debugInterface), displayFields);

            return view;
        }


        @Override
        public JPanel getSettingsPanel()
        {
            // Built once per instance; each call reloads the combos from the fields.
            if (settingsPanel == null)
            {
                settingsPanel = buildSettingsPanel();
            }

            restoreSettings();
            return settingsPanel;
        }


        /**
         * Besides the tree expressions, this panel also edits the base array size, element
         * expression and field name.
         */
        public JPanel buildSettingsPanel()
        {
            GBLPanel newPanel = new GBLPanel();

            newPanel.addLabel (strings[19], GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);

            newPanel.addLabel (strings[28], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
            newPanel.addLabel (strings[14], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
            wrapperCombo = createLabelAndCombo (newPanel, strings[29]
                , strings[22], true);

            leftCombo = createLabelAndCombo (newPanel, strings[25],
                null, false);

            rightCombo =
                createLabelAndCombo (newPanel, strings[21],
                    null, false);

            valuesCombo =
                createLabelAndCombo (newPanel, strings[24],
                    null, false);

            textCombo = createLabelAndCombo (newPanel, strings[18],
                null, false);

            dummyCombo =
                createLabelAndCombo (newPanel, strings[26],
                    null, false);

            colorCombo =
                createLabelAndCombo (newPanel, strings[16],
                    null, false);

            nodeTypeCombo =
                createLabelAndCombo (newPanel, strings[27]
                , null, false);

            nodeTypeCombo.addItem (strings[23]);

            newPanel.addLabel (strings[17], GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);

            sizeCombo =
                createLabelAndCombo (newPanel, strings[15],
                    null, false);

            elementCombo =
                createLabelAndCombo (newPanel, strings[13],
                    null, false);

            fieldCombo =
                createLabelAndCombo (newPanel, strings[20]
                , null, false);

            newPanel.addSpacer (GBLPanel.LAST_IN_ROW | GBLPanel.REALLY_HOG_BOTH);

            return newPanel;
        }


        /**
            Restores the settings controls to the values of the object
            members
        */
        private void restoreSettings()
        {
            wrapperCombo.setSelectedItem (wrapperExpression);
            nodeTypeCombo.setSelectedItem (nodeTypeName);

            leftCombo.setSelectedItem (leftLinkExpression);
            rightCombo.setSelectedItem (rightLinkExpression);

            valuesCombo.setSelectedItem (valueExpressions);
            textCombo.setSelectedItem (textExpressions);

            dummyCombo.setSelectedItem (dummyNodeExpression);
            colorCombo.setSelectedItem (colorExpression);

            sizeCombo.setSelectedItem (arraySizeExpression);
            elementCombo.setSelectedItem (arrayElementExpression);
            fieldCombo.setSelectedItem (arrayFieldName);
        }


        @Override
        public StructureType createFromSettings()
        {
            // Sets the wrapper through setWrapperExpression; the array fields come from their own
            // combos.
            BinaryTreeStructureType newType = new BinaryTreeStructureType();
            newType.setWrapperExpression ((String)
                wrapperCombo.getSelectedItem());
            newType.nodeTypeName = (String) nodeTypeCombo.getSelectedItem();

            newType.leftLinkExpression = (String) leftCombo.getSelectedItem();
            newType.rightLinkExpression = (String) rightCombo.getSelectedItem();

            newType.valueExpressions = (String) valuesCombo.getSelectedItem();
            newType.valueExpression =
                GenericLinkedView.splitValues (newType.valueExpressions);

            newType.textExpressions = (String) textCombo.getSelectedItem();
            newType.textExpression = newType.textExpressions.length() == 0 ?
                new String[0] :
                TextUtils.tokenizeWith (newType.textExpressions, "");

            newType.dummyNodeExpression = (String) dummyCombo.getSelectedItem();
            newType.colorExpression = (String) colorCombo.getSelectedItem();

            newType.arraySizeExpression = (String) sizeCombo.getSelectedItem();
            newType.arrayElementExpression = (String) elementCombo.getSelectedItem();
            newType.arrayFieldName = (String) fieldCombo.getSelectedItem();
            return newType;
        }


        @Override
        public String getCurrentWrapperField()
        {
            // Reads the combo editor's current text, which may not be committed yet, and returns
            // null until the panel is built. The index-30 entry is the root name the expression
            // must start from.
            if (wrapperCombo == null)
            {
                return null;
            }

            return GenericLinkedView.extractMemberName ((String)
                wrapperCombo.getEditor().getItem(), strings[30]
                );
        }


        @Override
        public String getWrapperField()
        {
            // An empty expression names no field. Otherwise the committed wrapper expression is
            // parsed against the same root.
            if (wrapperExpression.length() == 0)
            {
                return null;
            }

            return
                GenericLinkedView.extractMemberName
                    (wrapperExpression,
                    strings[30]);
        }


        @Override
        protected String getNodeFieldName()
        {
            // Reads the editor text of fieldCombo, so the settings panel must have been built
            // first. Empty text means no field.
            String value = (String) fieldCombo.getEditor().getItem();
            if (value.length() == 0)
            {
                return null;
            }
            return value;
        }


        @Override
        public boolean isPossibleSub (StructureType other)
        {
            // The test is order-sensitive: a tree with left and right swapped is not covered, so
            // both orders built in collectStructuresImpl survive excludeSubsumed.
            if (!(other instanceof BinaryTreeStructureType))
            {
                return false;
            }

            BinaryTreeStructureType type = (BinaryTreeStructureType) other;

            if (leftLinkExpression.equals (type.leftLinkExpression) &&
                rightLinkExpression.equals (type.rightLinkExpression))
            {
                return true;
            }

            return false;
        }


        /**
         * Writes the kind marker, then the base fields, then each non-empty tree expression.
         */
        @Override
        public void toXML
            (org.w3c.dom.Document doc, org.w3c.dom.Element rootElement)
        {
            // attach the type name first

            XmlUtil.appendTextElement (doc, rootElement, strings[7]
                , strings[1]);
            super.toXML (doc, rootElement);
            if (leftLinkExpression.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[4], leftLinkExpression);
            }

            if (rightLinkExpression.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[3], rightLinkExpression);
            }

            if (valueExpressions.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[6], valueExpressions);
            }

            if (textExpressions.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[2], textExpressions);
            }

            if (dummyNodeExpression.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[0], dummyNodeExpression);
            }

            if (colorExpression.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[5], colorExpression);
            }
        }


        @Override
        public void init (Element element) throws ValidationException
        {
            // Does nothing unless the kind marker matches. Missing children become empty strings,
            // and the value array is split again.
            String type = XmlUtil.getChildText (element, strings[7], false);
            if (type == null || !type.equals (strings[1]))
            {
                return;
            }

            super.init (element);

            leftLinkExpression =
                readXmlString (element, strings[4]);
            rightLinkExpression =
                readXmlString (element, strings[3]);

            valueExpressions =
                readXmlString (element, strings[6]);
            valueExpression =
                GenericLinkedView.splitValues (valueExpressions);

            textExpressions = readXmlString (element, strings[2]);
            textExpression =
                TextUtils.tokenizeWith (textExpressions, "");

            dummyNodeExpression = readXmlString (element, strings[0]);

            colorExpression = readXmlString (element, strings[5]);
        }


        /**
            Copy operation
        */
        @Override
        public StructureType copy()
        {
            // The copy shares the expression arrays with this type.
            BinaryTreeStructureType newType = new BinaryTreeStructureType();
            newType.copyFields (this);
            return newType;
        }


        /**
            Copies fields in from another type.  Note that this will keep
            references of the member value objects, not copy them.
        */
        public void copyFields (BinaryTreeStructureType other)
        {
            // Arrays and the display field list are shared with other rather than copied.
            copyRootFields (other);

            leftLinkExpression = other.leftLinkExpression;
            rightLinkExpression = other.rightLinkExpression;

            valueExpressions = other.valueExpressions;
            valueExpression = other.valueExpression;

            textExpressions = other.textExpressions;
            textExpression = other.textExpression;

            dummyNodeExpression = other.dummyNodeExpression;
            colorExpression = other.colorExpression;
        }


        /**
         * A single-character input is XORed here with this class's constant before decodeString
         * applies its own key.
         */
        private static char[] decodeChars (String arg)
        {
            char[] chars = arg.toCharArray();
            if (chars.length == 1)
            {
                chars[0] ^= 0x41;
            }
            return chars;
        }


        /**
         * XORs each character in place with a key chosen by its index modulo 5 and returns the
         * interned result.
         */
        private static String decodeString (char[] chars)
        {
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0: key = 44; break;
                    case 1: key = 59; break;
                    case 2: key = 46; break;
                    case 3: key = 32; break;
                    default: key = 65; break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }

            return new String (chars).intern();
        }

    }


    /**
     * Linked list with a forward link and an optional backward link, value and text expressions,
     * two flags about links between the first and last node, and a label style index.
     * ExpressionLinkedListView presents it.
     */
    public static class ListStructureType extends StructureType
    {

        /**
            Code to access the next node.
        */
        public String forwardLinkExpression = "";

        /**
            Code to access the previous node, or empty.
        */
        public String backwardLinkExpression = "";

        /**
            String form of valueExpression.
        */
        public String valueExpressions = "";

        /**
            The list of value expressions.
        */
        public String[] valueExpression = { "" };

        /**
            String form of textExpression.
        */
        public String textExpressions = "";

        /**
            The list of text expressions.
        */
        public String[] textExpression = new String[0];

        /**
         * Defaults to true. toXML writes the flag only when it is false, and init leaves it
         * unchanged when the element has no such child.
         */
        public boolean firstNodeLinksToLast = true;

        /**
         * Same default and saving rule as firstNodeLinksToLast.
         */
        public boolean lastNodeLinksToFirst = true;

        /**
            Index of the label type.
        */
        public int labels;

        private JPanel settingsPanel;
        private JComboBox wrapperCombo;
        private JComboBox forwardCombo;
        private JComboBox backwardCombo;
        private JComboBox valuesCombo;
        private JComboBox textCombo;
        private JComboBox nodeTypeCombo;

        /**
            Check for the last node linking to the first
        */
        private JCheckBox lastToFirstBox;

        /**
            Check for the first node linking to the last
        */
        private JCheckBox firstToLastBox;

        /**
            Combo for the label type
        */
        private JComboBox labelsCombo;

        /**
         * Built by this class's own decode methods, which take precedence over the outer ones
         * inside this class.
         */
        private static String[] strings = {
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
            decodeString (decodeChars ("")) };

        /**
         * With the index-8 node type name, labels becomes 2 and both flags keep their true
         * defaults. Otherwise labels is 0 and firstNodeLinksToLast follows prevLinkExpr != null,
         * which is also true for an empty back link, since "" is not null.
         */
        public ListStructureType (String wrapperExpression,
                                  String linkExpr,
                                  String prevLinkExpr,
                                  String valueExpr,
                                  String textExpr,
                                  String nodeTypeName,
                                  List displayFields)
        {
            super (wrapperExpression, displayFields);
            this.forwardLinkExpression = linkExpr;
            this.backwardLinkExpression = prevLinkExpr;

            this.valueExpressions = valueExpr;
            this.valueExpression =
                GenericLinkedView.splitValues (valueExpr);

            this.textExpressions = textExpr;
            this.textExpression =
                TextUtils.tokenizeWith (textExpr, "");

            this.nodeTypeName = nodeTypeName;

            if (strings[8].equals (this.nodeTypeName))
            {
                this.labels = 2;
            }
            else
            {
                this.labels = 0;
                this.firstNodeLinksToLast = prevLinkExpr != null;
                this.lastNodeLinksToFirst = true;
            }
        }


        public ListStructureType()
        {
        }


        /**
         * Compares the base fields, the expressions, both flags and the label index. hashCode
         * leaves the flags out, which still gives equal hashes for equal lists.
         */
        @Override
        public boolean equals (Object obj)
        {
            if (!(obj instanceof ListStructureType))
            {
                return false;
            }

            if (!super.equals (obj))
            {
                return false;
            }

            ListStructureType type = (ListStructureType) obj;

            return forwardLinkExpression.equals (type.forwardLinkExpression) &&
                   backwardLinkExpression.equals (type.backwardLinkExpression) &&
                   valueExpressions.equals (type.valueExpressions) &&
                   textExpressions.equals (type.textExpressions) &&
                   firstNodeLinksToLast == type.firstNodeLinksToLast &&
                   lastNodeLinksToFirst == type.lastNodeLinksToFirst &&
                   labels == type.labels;
        }


        @Override
        public int hashCode()
        {
            return forwardLinkExpression.hashCode() +
                   457 * backwardLinkExpression.hashCode() +
                   323 * valueExpressions.hashCode() +
                   1549 * textExpressions.hashCode() +
                   32823 * labels +
                   79931 * super.hashCode();
        }


        /**
         * Chooses between two wordings by whether a back link is set.
         */
        @Override
        public String getFullDescription()
        {
            if (backwardLinkExpression.length() == 0)
            {
                return
                    (wrapperExpression.length() > 0 ? "" : strings[4]) +
                    strings[3] +
                    (wrapperExpression.length() > 0 ? ""
                        : wrapperExpression +
                    strings[7]) + forwardLinkExpression +
                    strings[6];
            }

            return
                (wrapperExpression.length() > 0 ? "" : strings[4]) +
                strings[2] +
                (wrapperExpression.length() > 0 ? ""
                    : wrapperExpression +
                strings[7]) + forwardLinkExpression +
                strings[1] + backwardLinkExpression +
                strings[5];
        }


        /**
         * The node type name passed to the view comes from resolveNodeTypeName and may be null.
         */
        @Override
        public PresentationView createViewer (Type type, DebugContext debugInterface)
        {
            ExpressionLinkedListView view = new ExpressionLinkedListView
                (this, type.getName (debugInterface),
                resolveNodeTypeName (type, debugInterface), displayFields);

            return view;
        }


        @Override
        public JPanel getSettingsPanel()
        {
            if (settingsPanel == null)
            {
                settingsPanel = buildSettingsPanel();
            }

            restoreSettings();
            return settingsPanel;
        }


        /**
         * The label combo is filled from SimpleLinkedListView in index order, so labels is an
         * index into it. restoreSettings selects it with setSelectedIndex, which throws
         * IllegalArgumentException for an index past the last item.
         */
        public JPanel buildSettingsPanel()
        {
            GBLPanel newPanel = new GBLPanel();

            newPanel.addLabel (strings[20], GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);

            newPanel.addLabel (strings[32], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);

            newPanel.addLabel (strings[27], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);

            wrapperCombo = createLabelAndCombo (newPanel, strings[25]
                , strings[21], true);

            forwardCombo = createLabelAndCombo (newPanel, strings[30],
                null, false);
            backwardCombo = createLabelAndCombo (newPanel, strings[19]
                , strings[29], false);

            valuesCombo =
                createLabelAndCombo (newPanel, strings[35],
                    null, false);

            textCombo = createLabelAndCombo (newPanel, strings[22],
                null, false);

            nodeTypeCombo =
                createLabelAndCombo (newPanel, strings[26],
                    null, false);
            nodeTypeCombo.addItem (strings[28]);

            lastToFirstBox = new JCheckBox (strings[34]);
            newPanel.add (lastToFirstBox, GBLPanel.ANCHOR_WEST);

            firstToLastBox = new JCheckBox (strings[24]);
            newPanel.add (firstToLastBox, GBLPanel.LAST_IN_ROW | GBLPanel.ANCHOR_WEST);

            labelsCombo = new UndoableComboBox();
            int numLabelTypes = SimpleLinkedListView.getNumLabelTypes();
            for (int i = 0; i < numLabelTypes; i++)
            {
                labelsCombo.addItem (SimpleLinkedListView.getLabelTypeLabel (i));
            }

            // The label text and combo sit in a BorderLayout subpanel, at the constraints given by
            // entries 23 and 31.
            JPanel subPanel = new JPanel (false);
            subPanel.setLayout (new BorderLayout());
            subPanel.add (new JLabel (strings[33]),
                strings[23]);
            subPanel.add (labelsCombo, strings[31]);
            newPanel.add (subPanel, GBLPanel.LAST_IN_ROW | GBLPanel.ANCHOR_WEST);

            newPanel.addSpacer (GBLPanel.LAST_IN_ROW | GBLPanel.REALLY_HOG_BOTH);

            return newPanel;
        }


        /**
            Restores the settings controls to the values of the object
            members
        */
        private void restoreSettings()
        {
            wrapperCombo.setSelectedItem (wrapperExpression);
            nodeTypeCombo.setSelectedItem (nodeTypeName);

            forwardCombo.setSelectedItem (forwardLinkExpression);
            backwardCombo.setSelectedItem (backwardLinkExpression);

            valuesCombo.setSelectedItem (valueExpressions);
            textCombo.setSelectedItem (textExpressions);

            lastToFirstBox.setSelected (lastNodeLinksToFirst);
            firstToLastBox.setSelected (firstNodeLinksToLast);
            labelsCombo.setSelectedIndex (labels);
        }


        @Override
        public StructureType createFromSettings()
        {
            // Builds a new list type from the current combos and check boxes; display fields stay
            // empty and userCreated stays false.
            ListStructureType newType = new ListStructureType();
            newType.setWrapperExpression ((String)
                wrapperCombo.getSelectedItem());
            newType.nodeTypeName = (String) nodeTypeCombo.getSelectedItem();

            newType.forwardLinkExpression = (String)
                forwardCombo.getSelectedItem();
            newType.backwardLinkExpression = (String)
                backwardCombo.getSelectedItem();

            newType.valueExpressions = (String) valuesCombo.getSelectedItem();
            newType.valueExpression =
                GenericLinkedView.splitValues (newType.valueExpressions);

            newType.textExpressions = (String) textCombo.getSelectedItem();
            newType.textExpression =
                TextUtils.tokenizeWith (newType.textExpressions, "");

            newType.firstNodeLinksToLast = firstToLastBox.isSelected();
            newType.lastNodeLinksToFirst = lastToFirstBox.isSelected();

            newType.labels = labelsCombo.getSelectedIndex();

            return newType;
        }


        @Override
        public String getCurrentWrapperField()
        {
            // Reads the live editor text, null before the panel exists, and parses it against the
            // root in entry 0.
            if (wrapperCombo == null)
            {
                return null;
            }

            return GenericLinkedView.extractMemberName ((String)
                wrapperCombo.getEditor().getItem(), strings[0]);
        }


        @Override
        public String getWrapperField()
        {
            // An empty wrapper expression names no field; otherwise the committed expression is
            // parsed against the same root.
            if (wrapperExpression.length() == 0)
            {
                return null;
            }

            return
                GenericLinkedView.extractMemberName
                    (wrapperExpression, strings[0]);
        }


        @Override
        protected String getNodeFieldName()
        {
            return null;
        }


        @Override
        public boolean isPossibleSub (StructureType other)
        {
            // Matches on the forward and back links only, so lists that differ just in values,
            // text or flags count as covered.
            if (!(other instanceof ListStructureType))
            {
                return false;
            }

            ListStructureType type = (ListStructureType) other;

            if (forwardLinkExpression.equals (type.forwardLinkExpression) &&
                backwardLinkExpression.equals (type.backwardLinkExpression))
            {
                return true;
            }

            return false;
        }


        /**
            Saves the fields
        */
        @Override
        public void toXML
            (org.w3c.dom.Document doc, org.w3c.dom.Element rootElement)
        {
            // attach the type name first

            XmlUtil.appendTextElement (doc, rootElement, strings[14]
                , strings[15]);
            // The kind marker is written before this call. The two flags and labels are written
            // only when they differ from their defaults, with the index-11 text standing for a
            // false flag.
            super.toXML (doc, rootElement);
            if (forwardLinkExpression.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[13], forwardLinkExpression);
            }

            if (backwardLinkExpression.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[12], backwardLinkExpression);
            }

            if (valueExpressions.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[9], valueExpressions);
            }

            if (textExpressions.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[16], textExpressions);
            }

            if (!firstNodeLinksToLast)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[17], strings[11]);
            }

            if (!lastNodeLinksToFirst)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[10], strings[11]);
            }

            if (labels != 0)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[18], String.valueOf (labels));
            }
        }


        /**
            Initializes from the structure element
        */
        @Override
        public void init (Element element) throws ValidationException
        {
            // Missing flag or label children leave the current values, which are true and 0 on a
            // fresh instance.
            String type = XmlUtil.getChildText (element, strings[14], false);
            if (type == null || !type.equals (strings[15]))
            {
                return;
            }

            super.init (element);

            forwardLinkExpression =
                readXmlString (element, strings[13]);
            backwardLinkExpression =
                readXmlString (element, strings[12]);

            valueExpressions =
                readXmlString (element, strings[9]);
            valueExpression =
                GenericLinkedView.splitValues (valueExpressions);

            textExpressions = readXmlString (element, strings[16]);
            textExpression =
                TextUtils.tokenizeWith (textExpressions, "");

            Boolean bool = XmlUtil.getChildBoolean
                (element, strings[17], false);
            if (bool != null)
            {
                firstNodeLinksToLast = bool.booleanValue();
            }

            bool = XmlUtil.getChildBoolean (element, strings[10], false);
            if (bool != null)
            {
                lastNodeLinksToFirst = bool.booleanValue();
            }

            Integer integer = XmlUtil.getChildInt (element, strings[18], false);
            if (integer != null)
            {
                labels = integer.intValue();
            }
        }


        /**
            Copy operation
        */
        @Override
        public StructureType copy()
        {
            // The copy shares arrays and the display field list with this type.
            ListStructureType newType = new ListStructureType();
            newType.copyFields (this);
            return newType;
        }


        /**
            Copies fields in from another type.  Note that this will keep
            references of the member value objects, not copy them.
        */
        public void copyFields (ListStructureType other)
        {
            // The flags and the label index are copied by value; the arrays are shared.
            copyRootFields (other);

            forwardLinkExpression = other.forwardLinkExpression;
            backwardLinkExpression = other.backwardLinkExpression;

            valueExpressions = other.valueExpressions;
            valueExpression = other.valueExpression;

            textExpressions = other.textExpressions;
            textExpression = other.textExpression;

            firstNodeLinksToLast = other.firstNodeLinksToLast;
            lastNodeLinksToFirst = other.lastNodeLinksToFirst;
            labels = other.labels;
        }


        /**
         * A single-character input is XORed here with this class's constant before decodeString
         * applies its own key.
         */
        private static char[] decodeChars (String arg)
        {
            char[] chars = arg.toCharArray();
            if (chars.length == 1)
            {
                chars[0] ^= 0x75;
            }
            return chars;
        }


        /**
         * XORs each character in place with a key chosen by its index modulo 5 and returns the
         * interned result.
         */
        private static String decodeString (char[] chars)
        {
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0: key = 26; break;
                    case 1: key = 69; break;
                    case 2: key = 113; break;
                    case 3: key = 50; break;
                    default: key = 117; break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }

            return new String (chars).intern();
        }

    }


    /**
        Represents a basic linked structure of fields that contain
        identifiable values and typable links.
    */
    public abstract static class StructureType
    {

        /**
            Expression to access each element in the possible array.
        */
        public String arrayElementExpression = "";

        /**
            Expression to get the size of the array.
        */
        public String arraySizeExpression = "";

        /**
            Name of the array field.
        */
        public String arrayFieldName = "";

        /**
            The member expression pointing at the data structure
            representation.
        */
        public String wrapperExpression = "";

        /**
            The fully-qualified name of the node type, or a directive.
        */
        public String nodeTypeName = "";

        /**
            List<String> of field names to display.
        */
        public List displayFields = Collections.EMPTY_LIST;

        /**
            Whether or not the structure was defined by saved settings.
        */
        public boolean userCreated;

        /**
            Whether or not the display fields have changed
        */
        public boolean fieldsMod;

        /**
         * Entries 0 to 6 name the XML elements read and written below; entry 7 is compared with
         * nodeTypeName as a directive.
         */
        private static String[] strings = {
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")) };


        /**
         * The display field list is kept by reference, not copied.
         */
        public StructureType (String wrapperExpression, List displayFields)
        {
            setWrapperExpression (wrapperExpression);
            this.displayFields = displayFields;
        }


        public StructureType()
        {
        }


        /**
            Returns the wrapper field named by the wrapper expression
            currently being edited, or null.
        */
        public abstract String getCurrentWrapperField();


        /**
            Returns the wrapper field named by wrapperExpression, or null.
        */
        public abstract String getWrapperField();


        /**
            Returns the array field name being edited, or null.
        */
        protected abstract String getNodeFieldName();


        /**
            Sets the wrapper expression
        */
        public void setWrapperExpression (String wrapperExpr)
        {
            this.wrapperExpression = wrapperExpr;
        }


        /**
            If nodeTypeName is a special directive, the type of the
            wrapper field is looked up in baseType.  Otherwise nodeTypeName
            is returned.<br>
            <br>
            If no type name can be found, null is returned.
        */
        protected String resolveNodeTypeName (Type baseType, DebugContext debugInterface)
        {
            // An empty node type name gives null. The index-7 entry asks for the type of the
            // wrapper field in baseType; without a wrapper field, or if baseType has no such
            // field, the result is null too.
            String typeName = null;

            if (nodeTypeName.length() != 0)
            {
                if (!nodeTypeName.equals (strings[7]))
                {
                    typeName = nodeTypeName;
                }
                else
                {
                    String fName = getWrapperField();
                    if (fName != null)
                    {
                        Field field =
                            baseType.getField (fName);
                        if (field != null)
                        {
                            typeName = field.getTypeName (debugInterface);
                        }
                    }
                }
            }

            return typeName;
        }


        /**
            Adds elements for the base fields to rootElement.
        */
        public void toXML (org.w3c.dom.Document doc,
                           org.w3c.dom.Element rootElement)
        {
            // Writes only non-empty base fields, so a round trip through init restores the empty
            // ones as empty strings.
            if (arrayElementExpression.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[2], arrayElementExpression);
            }

            if (arraySizeExpression.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[3], arraySizeExpression);
            }

            if (arrayFieldName.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[4], arrayFieldName);
            }

            if (wrapperExpression.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[6], wrapperExpression);
            }

            if (nodeTypeName.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[5], nodeTypeName);
            }
        }


        /**
            Writes out the display fields as a sequence of elements in the
            given root.
        */
        public void fieldsXML
            (org.w3c.dom.Document doc, org.w3c.dom.Element rootElement)
        {
            // Writes one element per display field in list order, each holding the name in a
            // child; initFields reads them back in the same order.
            Iterator it = displayFields.iterator();
            while (it.hasNext())
            {
                String name = (String)it.next();

                org.w3c.dom.Element value =
                    doc.createElement (strings[0]
                    );

                XmlUtil.appendTextElement (doc, value,
                    strings[1], name);
                rootElement.appendChild (value);
            }
        }


        /**
            Mutator
        */
        public void init (Element element) throws ValidationException
        {
            // Missing children become empty strings through readXmlString.
            arrayElementExpression =
                readXmlString (element, strings[2]);
            arraySizeExpression =
                readXmlString (element, strings[3]);
            arrayFieldName =
                readXmlString (element, strings[4]);

            wrapperExpression =
                readXmlString (element, strings[6]);

            nodeTypeName =
                readXmlString (element, strings[5]);
        }


        /**
            Mutator
        */
        public void initFields (Element element) throws ValidationException
        {
            // Each entry must have a name child, read as required. The list is replaced with a new
            // ArrayList rather than filled in place, so a list shared with copies is left alone.
            List children = XmlUtil.getChildren (element,
                strings[0]);

            displayFields = new ArrayList (children.size());

            Iterator it = children.iterator();
            while (it.hasNext())
            {
                Element watchElem = (Element)it.next();

                String name = XmlUtil.getChildText
                    (watchElem, strings[1], true);
                displayFields.add (name);
            }
        }


        @Override
        public boolean equals (Object obj)
        {
            // Compares only the wrapper and array fields. Subclasses add their own fields after
            // checking the class with instanceof.
            if (!(obj instanceof StructureType))
            {
                return false;
            }

            StructureType type = (StructureType) obj;

            return wrapperExpression.equals (type.wrapperExpression) &&
                   arrayElementExpression.equals (type.arrayElementExpression) &&
                   arraySizeExpression.equals (type.arraySizeExpression) &&
                   arrayFieldName.equals (type.arrayFieldName);
        }


        @Override
        public int hashCode()
        {
            return wrapperExpression.hashCode() + arrayElementExpression.hashCode() +
                   arraySizeExpression.hashCode() + arrayFieldName.hashCode();
        }


        public abstract String getFullDescription();


        public abstract PresentationView createViewer (Type type, DebugContext debugInterface);


        public abstract JPanel getSettingsPanel();


        public abstract StructureType createFromSettings();


        /**
            Returns true if the given structure type is covered by this one.
        */
        public boolean isPossibleSub (StructureType other)
        {
            return false;
        }


        /**
            Copy operation
        */
        public abstract StructureType copy();


        /**
            Copies only the base fields from another type.  Subclasses should
            still implement copyFields, then invoke copyRootFields to finish
            off.<br>
            <br>
            Note that this will keep
            references of the member value objects, not copy them.
        */
        public void copyRootFields (StructureType other)
        {
            // displayFields is shared, not copied. initFields replaces the list instead of
            // changing it, so the other copy is not affected, but any in-place change would show
            // in both.
            arrayElementExpression = other.arrayElementExpression;
            arraySizeExpression = other.arraySizeExpression;
            arrayFieldName = other.arrayFieldName;
            wrapperExpression = other.wrapperExpression;
            nodeTypeName = other.nodeTypeName;
            displayFields = other.displayFields;
            userCreated = other.userCreated;
            fieldsMod = other.fieldsMod;
        }


        /**
            Returns true if the display fields have been changed
        */
        public boolean displayFieldsChanged()
        {
            return fieldsMod;
        }


        private static char[] decodeChars (String arg)
        {
            char[] chars = arg.toCharArray();
            if (chars.length == 1)
            {
                chars[0] ^= 0xb;
            }
            return chars;
        }


        private static String decodeString (char[] chars)
        {
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0: key = 70; break;
                    case 1: key = 126; break;
                    case 2: key = 55; break;
                    case 3: key = 54; break;
                    default: key = 11; break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }

            return new String (chars).intern();
        }

    }


    /**
        Container for a structure type and the confidence that the structure
        fits the displayed value.
    */
    public static class StructureTypeOption
    {

        /**
            The linked structure type.
        */
        public StructureType structureType;

        /**
            Confidence that the structure type fits the value.
        */
        public double confidence;


        /**
         * Confidences from all sources end up in one sorted list, so their scales (such as 40 for
         * a plain array or hundreds for a hash table) are compared directly.
         */
        public StructureTypeOption (StructureType type, double confidence, ConfidenceEQ.Node node)
        {
            this.structureType = type;
            this.confidence = confidence;
        }

    }

    /**
     * Array walk: sizeExpression gives the length, elementUsedExpression tests whether an element
     * is in use, elementExpression gets the element and elementTextExpression labels it.
     * ExpressionArrayView presents it without a node type.
     */
    public static class ArrayStructureType extends StructureType
    {

        /**
            Expression for the size of the array
        */
        public String sizeExpression = "";

        /**
            Expression telling whether an element is used.
        */
        public String elementUsedExpression = "";


        /**
            Expression for getting an element.
        */
        public String elementExpression = "";

        /**
            Expression for getting the text of an element.
        */
        public String elementTextExpression = "";

        /**
            Index expressions.
        */
        public String indexExpressions = "";

        private JPanel settingsPanel;
        private JComboBox sizeCombo;
        private JComboBox elementUsedCombo;
        private JComboBox elementCombo;
        private JComboBox textCombo;
        private JComboBox indexCombo;

        /**
            Decoded strings
        */
        private static String[] strings = {
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
            decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")), decodeString (decodeChars ("")),
            decodeString (decodeChars ("")) };

        /**
         * By position, the second argument is the element-used test and the third the element
         * access; collectArrayStructures passes its row in that order. indexExpressions always
         * starts empty, and so does the wrapper expression.
         */
        public ArrayStructureType (String sizeExpr,
                                   String elementExpr,
                                   String expressionExpr,
                                   String textExpr,
                                   List displayFields)
        {
            super ("", displayFields);

            this.elementUsedExpression = elementExpr;
            this.sizeExpression = sizeExpr;
            this.elementExpression = expressionExpr;
            this.elementTextExpression = textExpr;
            this.indexExpressions = "";
        }


        public ArrayStructureType()
        {
        }


        /**
         * Compares the base fields and the five array expressions; hashCode combines the same set.
         */
        @Override
        public boolean equals (Object obj)
        {
            if (!(obj instanceof ArrayStructureType))
            {
                return false;
            }

            if (!super.equals (obj))
            {
                return false;
            }

            ArrayStructureType type = (ArrayStructureType) obj;

            return sizeExpression.equals (type.sizeExpression) &&
                   elementUsedExpression.equals (type.elementUsedExpression) &&
                   elementExpression.equals (type.elementExpression) &&
                   elementTextExpression.equals (type.elementTextExpression) &&
                   indexExpressions.equals (type.indexExpressions);
        }


        @Override
        public int hashCode()
        {
            return sizeExpression.hashCode() +
                   457 * elementUsedExpression.hashCode() +
                   323 * elementExpression.hashCode() +
                   203443 * elementTextExpression.hashCode() +
                   34891 * indexExpressions.hashCode() +
                   79931 * super.hashCode();
        }


        /**
         * Joins the size, the element test and the element access into one description.
         */
        @Override
        public String getFullDescription()
        {
            return strings[18] +
                sizeExpression + strings[19] + elementUsedExpression + strings[17] + elementExpression + strings[20];
        }


        @Override
        public PresentationView createViewer (Type type, DebugContext debugInterface)
        {
            ExpressionArrayView view = new ExpressionArrayView
                (this, type.getName (debugInterface), displayFields);

            return view;
        }


        @Override
        public JPanel getSettingsPanel()
        {
            if (settingsPanel == null)
            {
                settingsPanel = buildSettingsPanel();
            }

            restoreSettings();
            return settingsPanel;
        }


        /**
         * The size combo's question gets the extra top space. The combos must exist before
         * restoreSettings runs, which getSettingsPanel ensures.
         */
        public JPanel buildSettingsPanel()
        {
            GBLPanel newPanel = new GBLPanel();

            newPanel.addLabel (strings[0], GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);

            newPanel.addLabel (strings[5], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
            newPanel.addLabel (strings[1], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);

            sizeCombo =
                createLabelAndCombo (newPanel, strings[4],
                    null, true);

            elementUsedCombo =
                createLabelAndCombo (newPanel, strings[9],
                    null, false);

            elementCombo =
                createLabelAndCombo (newPanel, strings[6],
                    null, false);

            textCombo = createLabelAndCombo (newPanel, strings[7],
                null, false);

            indexCombo = new UndoableComboBox();
            newPanel.addLabel (strings[8], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_BOTTOM);
            newPanel.addLabel (strings[2], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_BOTTOM);
            newPanel.addLabel (strings[3], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL);

            newPanel.addSpacer (GBLPanel.LAST_IN_ROW | GBLPanel.REALLY_HOG_BOTH);

            return newPanel;
        }


        /**
            Restores the settings controls to the values of the object
            members
        */
        private void restoreSettings()
        {
            sizeCombo.setSelectedItem (sizeExpression);
            elementUsedCombo.setSelectedItem (elementUsedExpression);
            elementCombo.setSelectedItem (elementExpression);
            textCombo.setSelectedItem (elementTextExpression);
            indexCombo.setSelectedItem (indexExpressions);
        }


        @Override
        public StructureType createFromSettings()
        {
            // A null index selection becomes an empty string, so toXML and equals can call methods
            // on it.
            ArrayStructureType newType = new ArrayStructureType();
            newType.sizeExpression = (String) sizeCombo.getSelectedItem();
            newType.elementUsedExpression =
                (String) elementUsedCombo.getSelectedItem();
            newType.elementExpression = (String) elementCombo.getSelectedItem();
            newType.elementTextExpression = (String) textCombo.getSelectedItem();

            newType.indexExpressions = (String) indexCombo.getSelectedItem();
            if (newType.indexExpressions == null)
            {
                newType.indexExpressions = "";
            }

            return newType;
        }


        @Override
        public String getCurrentWrapperField()
        {
            return null;
        }


        @Override
        public String getWrapperField()
        {
            return null;
        }


        @Override
        protected String getNodeFieldName()
        {
            return null;
        }


        @Override
        public void toXML
            (org.w3c.dom.Document doc, org.w3c.dom.Element rootElement)
        {
            // attach the type name first

            XmlUtil.appendTextElement (doc, rootElement,
                strings[14], strings[11]);
            // Writes the kind marker first, then the base fields, then each non-empty array
            // expression.
            super.toXML (doc, rootElement);

            if (sizeExpression.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[13], sizeExpression);
            }

            if (elementUsedExpression.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[10],
                    elementUsedExpression);
            }

            if (elementExpression.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[15], elementExpression);
            }

            if (elementTextExpression.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[12], elementTextExpression);
            }

            if (indexExpressions.length() > 0)
            {
                XmlUtil.appendTextElement (doc, rootElement,
                    strings[16], indexExpressions);
            }
        }


        @Override
        public void init (Element element) throws ValidationException
        {
            // Does nothing unless the kind marker matches; missing children become empty strings.
            String word = XmlUtil.getChildText (element, strings[14], false);
            if (word == null || !word.equals (strings[11]))
            {
                return;
            }

            super.init (element);

            sizeExpression =
                readXmlString (element, strings[13]);
            elementUsedExpression =
                readXmlString (element, strings[10]);
            elementExpression =
                readXmlString (element, strings[15]);
            elementTextExpression =
                readXmlString (element, strings[12]);
            indexExpressions =
                readXmlString (element, strings[16]);
        }


        /**
            Copy operation
        */
        @Override
        public StructureType copy()
        {
            // The copy carries every field, including the shared display field list.
            ArrayStructureType newType = new ArrayStructureType();
            newType.copyFields (this);
            return newType;
        }


        /**
            Copies fields in from another type.  Note that this will keep
            references of the member value objects, not copy them.
        */
        public void copyFields (ArrayStructureType other)
        {
            // All fields here are strings, so only the display field list is shared.
            copyRootFields (other);

            sizeExpression = other.sizeExpression;
            elementUsedExpression = other.elementUsedExpression;
            elementExpression = other.elementExpression;
            elementTextExpression = other.elementTextExpression;
            indexExpressions = other.indexExpressions;
        }


        /**
         * A single-character input is XORed here with this class's constant before decodeString
         * applies its own key.
         */
        private static char[] decodeChars (String arg)
        {
            char[] chars = arg.toCharArray();
            if (chars.length == 1)
            {
                chars[0] ^= 0x46;
            }
            return chars;
        }


        /**
         * XORs each character in place with a key chosen by its index modulo 5 and returns the
         * interned result.
         */
        private static String decodeString (char[] chars)
        {
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0: key = 114; break;
                    case 1: key = 21; break;
                    case 2: key = 86; break;
                    case 3: key = 107; break;
                    default: key = 70; break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }

            return new String (chars).intern();
        }

    }


    /**
     * Used by the outer class's table and static blocks. A single-character input is XORed with
     * this constant before decodeString applies its index-0 key.
     */
    private static char[] decodeChars (String arg)
    {
        char[] chars = arg.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 0x54;
        }
        return chars;
    }


    /**
     * XORs each character in place with a key chosen by its index modulo 5 and returns the
     * interned result.
     */
    private static String decodeString (char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0: key = 126; break;
                case 1: key = 68; break;
                case 2: key = 110; break;
                case 3: key = 20; break;
                default: key = 84; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }

        return new String (chars).intern();
    }

}
