package unnamed;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import solsavo.PluginOptOut;
import solsavo.Tool;
import solsavo.tool.ToolCreateData;

/**
 * This class loads and manages the tools available to the application. It
 * provides classes closer to the GUI with a single point of access to all
 * of the loaded tools.
 */
public class PluginRegistry {
    private static Class[] toolConstructorArgs;

    /**
     * Comparator used to sort the loaded tools.
     */
    private static Comparator toolOrder;

    /**
     * This field contains a reference to the listener that receives the
     * error messages produced while loading tools.
     */
    ArrayListener host;

    /**
     * This field contains a list of all the tool classes discovered in the
     * scan phase.
     */
    private List toolClasses;

    /**
     * This field contains the list of loaded tool instances.
     */
    private List tools;

    /**
     * This field maps data ids to the loaded tool instances.
     */
    private Map toolsById;

    /**
     * This field contains a list of the compiler environments supported
     * through tools loaded by this registry.
     */
    private List compilerEnvironments;

    /**
     * This field contains the list that is scanned to locate the tools to
     * load.
     */
    private List pluginNames;

    /**
     * This field indicates whether the tools still have to be loaded from
     * the plugin names.
     */
    private boolean loaded = true;

    /**
     * This field contains a reference to the listener that receives the
     * class entries found while scanning for tools.
     */
    private ToolLoader pluginSource = new ForwardingLoaderListener(this);

    private static String[] messages = {
        xorDecode(xorSeed("")),
        xorDecode(xorSeed("")),
        xorDecode(xorSeed("")),
        xorDecode(xorSeed("")),
        xorDecode(xorSeed("")),
        xorDecode(xorSeed("")),
        xorDecode(xorSeed("")),
        xorDecode(xorSeed("")),
        xorDecode(xorSeed("")),
        xorDecode(xorSeed("")),
        xorDecode(xorSeed("")),
        xorDecode(xorSeed("")),
        xorDecode(xorSeed("")),
        xorDecode(xorSeed("")),
        xorDecode(xorSeed(""))
    };

    static {
        toolOrder = new ToolMenuComparator();
    }

    /**
     * This constructor initializes the instance data. The tools themselves
     * are loaded on first access.
     *
     * @param listener    A reference to the listener that will receive errors
     * @param pluginNames A list containing the tools to load
     */
    public PluginRegistry(ArrayListener listener, List pluginNames) {
        // Initialize the instance data.
        host = listener;
        this.pluginNames = pluginNames;
    }

    /**
     * This method creates a string that represents the classpath required
     * for all of the tools that specify a classpath.
     *
     * @return A string containing the path separator delimited list of
     *         entries to be added to the classpath for resolving the
     *         dependencies of the tools.
     */
    public String buildClasspath() {
        // Iterate over the tools and add their classpaths to a
        //  classpath fragment.
        StringBuilder classPath = new StringBuilder();
        for (Iterator index = tools.iterator(); index.hasNext(); ) {
            Tool next = (Tool) index.next();
            String relativePath = next.getClasspath();
            if (relativePath != null) {
                if (classPath.length() > 0) {
                    classPath.append(File.pathSeparator);
                }
                classPath.append(relativePath);
            }
        }

        // Return the value that was generated.
        return classPath.toString();
    }

    /**
     * This method is called to load the tool implementations found by
     * scanning the plugin names.
     */
    private void loadTools(List pluginNames) {
        // Initialize the collections.
        toolClasses = new ArrayList();
        compilerEnvironments = new ArrayList();

        // Scan the plugin names and build a list of the discovered tools.
        ClassPathScanner.scanClassPath(pluginNames, messages[12],
                pluginSource, messages[8]);

        // Iterate over the loaded classes and construct an instance of each
        //  class that was discovered.
        tools = new ArrayList();
        toolsById = new HashMap();
        for (Iterator index = toolClasses.iterator(); index.hasNext(); ) {
            // Extract the next class to process from the list.
            Class nextClass = (Class) index.next();
            try {
                // On the first pass, initialize the classes used for the 
                //  constructor.
                if (toolConstructorArgs == null) {
                    toolConstructorArgs = new Class[]{ToolCreateData.class};
                }

                // Extract the constructor and create the host data structure.
                Constructor constructor = nextClass.getConstructor(toolConstructorArgs);
                ToolDataBridge service = new ToolDataBridge();

                // Construct an instance of the next tool to load so it can be
                //  added to the collection.
                Object object = constructor.newInstance(service);
                if (object instanceof Tool) {
                    // Add the tool instance to the collection and install a 
                    //  mapping to support lookup by data id.
                    Tool tool = (Tool) object;
                    tools.add(tool);
                    toolsById.put(tool.getDataId(), tool);

                    // Get the list of compiler environments supported by the tool
                    //  and if it is not null add it to the list. 
                    List newEnvironments = tool.getCompilerEnvironments();
                    if (newEnvironments != null) {
                        // Add the new environments to the list of all of them.
                        compilerEnvironments.addAll(newEnvironments);
                    }
                }
            } catch (NoSuchMethodException e) {
                // Show an error if the tool does not have the correct constructor.
                host.handle(new String[]{messages[2]
                        + nextClass.getName()
                        + messages[14] + messages[10] + messages[1]});
            } catch (NoClassDefFoundError e) {
                // Show an error if some support class cannot be found.
                host.handle(new String[]{messages[2]
                        + nextClass.getName() + messages[9] + messages[6]});
            } catch (InstantiationException e) {
                // Show an error if the tool could not be instantiated.
                host.handle(new String[]{messages[2]
                        + nextClass.getName() + messages[13] + messages[0]});
            } catch (InvocationTargetException e) {
                // Tools that opt out are skipped silently.
                if (e.getTargetException() instanceof PluginOptOut) {
                    continue;
                }
                // Otherwise show an error that the tool failed to initialize.
                StringWriter writer = new StringWriter();
                e.getTargetException().printStackTrace(new PrintWriter(writer));
                String[] items = (messages[11]
                        + nextClass.getName() + messages[7]
                        + writer.toString()).split(messages[5]);
                host.handle(items);
            } catch (ExceptionInInitializerError e) {
                StringWriter writer = new StringWriter();
                e.getCause().printStackTrace(new PrintWriter(writer));
                String[] items = (messages[11]
                        + nextClass.getName() + messages[7]
                        + writer.toString()).split(messages[5]);
                host.handle(items);
            } catch (IllegalAccessException e) {
                // Show an error if the constructor is not accessible.
                host.handle(new String[]{messages[3]
                        + nextClass.getName() + messages[4]});
            }
        }

        // Now that the tools have been loaded, sort them.
        Collections.sort(tools, toolOrder);
    }

    /**
     * This method is called to register a class found during the scan so
     * that it can be added to the tool list.
     *
     * @param key    The resource name of the class file, ending in ".class"
     * @param prefix Not used
     * @param url    Not used
     * @param loader A reference to the class loader that can be used to
     *               load the class
     */
    final void registerToolClass(String key, String prefix, String url, ClassLoader loader) {
        // Strip the .class suffix from the key and then attempt to load 
        //  the class.
        String className = key.substring(0, key.length() - 6);
        try {
            // Load the next class and add it to the list of classes.
            Class loaded = loader.loadClass(className);
            toolClasses.add(loaded);
        } catch (Throwable throwable) {
        }
    }

    /**
     * This method returns a copy of the list of registered tools.
     *
     * @return A new <code>List</code> containing references to the
     *         registered tools
     */
    public List getTools() {
        // Load all of the tools if it has not been done yet.
        if (loaded) {
            loaded = false;
            loadTools(pluginNames);
        }

        // Create a copy of the tools, and return that list.		
        return new ArrayList(tools);
    }

    /**
     * This method is called to update the list that is used to locate
     * tools.
     *
     * @param pluginNames A list containing the names for the next load
     */
    public void setPluginNames(List pluginNames) {
        // Indicate that the tools have to be loaded again and then update
        //  the list to use.
        loaded = true;
        this.pluginNames = pluginNames;
    }

    /**
     * This method is called to retrieve the tool instance that is associated
     * with the specified data id, if one is registered with this object.
     *
     * @param dataId The data id associated with the tool to locate
     * @return The tool instance associated with the data id, or
     *         <code>null</code> if no tool is matched by that id
     */
    public Tool getTool(String dataId) {
        // Attempt to retrieve the tool from the map and return the associated
        //  tool, if one was found.
        return (Tool) toolsById.get(dataId);
    }

    private static char[] xorSeed(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 97;
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        int length = chars.length;
        char[] result = chars;
        for (int i = 0; (length = length) > i; i++) {
            char[] work = result;
            int index = i;
            char ch = work[index];
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 97;
                    break;
            }
            work[index] = (char) (ch ^ key);
        }
        return new String(result).intern();
    }
}
