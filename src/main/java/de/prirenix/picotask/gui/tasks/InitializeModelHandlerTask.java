/*
 * Chooses and configures the model handler as a background task. execute takes the handler class
 * name saved in the settings and instantiates it by reflection; if that fails, or no name was
 * saved, it uses the first ServiceLoader provider. It then builds the handler's configuration from
 * the saved configuration string, or from the handler's default, and stores it in the context.
 * finished, called with that handler, sets it on the context's model handler manager and then
 * registers the listener given to the constructor.
 */
package de.prirenix.picotask.gui.tasks;

import de.prirenix.picotask.gui.ApplicationContext;
import de.prirenix.picotask.model.handler.HandlerConfiguration;
import de.prirenix.picotask.model.handler.HandlerConfigurationParseExeption;
import de.prirenix.picotask.model.handler.ModelHandler;
import de.prirenix.picotask.model.handler.ModelListener;

import java.util.Iterator;
import java.util.ServiceLoader;

import org.apache.log4j.Logger;

public class InitializeModelHandlerTask extends TaskRunner<ModelHandler> {

    private static final Logger log = Logger.getLogger(InitializeModelHandlerTask.class);
    private final ModelListener modelListener;

    public InitializeModelHandlerTask(ApplicationContext context, ModelListener modelListener) {
        super(context);
        this.modelListener = modelListener;
    }

    /**
     * Returns the first ModelHandler provider that ServiceLoader finds registered on the class
     * path, or null when none is registered; further providers are ignored.
     */
    private ModelHandler getAndInitializeNewModelHandler() {
        ServiceLoader<ModelHandler> loader = ServiceLoader.load(ModelHandler.class);
        Iterator<ModelHandler> iterator = loader.iterator();
        if (iterator.hasNext()) {
            ModelHandler modelHandler = iterator.next();
            log.trace("loaded new ModelHandler " + modelHandler);
            return modelHandler;
        }
        return null;
    }

    /**
     * Recreates the saved handler through its public no-argument constructor. If the class is
     * missing, cannot be instantiated or is not accessible, the error is logged at fatal level and
     * the first ServiceLoader provider is used instead.
     */
    private ModelHandler loadModelHandler(String lastModelHandlerClass) {
        try {
            Class clazz = Class.forName(lastModelHandlerClass);
            return (ModelHandler) clazz.newInstance();
        } catch (ClassNotFoundException ex) {
            log.fatal(ex);
        } catch (InstantiationException ex) {
            log.fatal(ex);
        } catch (IllegalAccessException ex) {
            log.fatal(ex);
        }
        return getAndInitializeNewModelHandler();
    }

    @Override
    public ModelHandler execute(ApplicationContext context) {
        ModelHandler currentHandler;
        String lastModelHandlerClass = context.getSettings().getLastModelHandlerClass();

        /*
         * init modelhandler class from last saved config
         */
        if (lastModelHandlerClass == null) {
            currentHandler = getAndInitializeNewModelHandler();
        } else {
            log.debug("load saved modelhandler with class: " + lastModelHandlerClass);
            currentHandler = loadModelHandler(lastModelHandlerClass);
        }

        /*
         * load saved configuration for initialized modelhandler and reconfigure
         */
        HandlerConfiguration handlerConfiguration;
        // The chosen handler parses the saved string itself; on a parse error the error is logged
        // and the handler's default configuration is used, so an unreadable string does not stop
        // start-up.
        String lastModelHandlerConfig = context.getSettings().getLastModelHandlerConfig();
        if (lastModelHandlerConfig != null) {
            log.trace("load saved modelHandlerConfiguration with" + lastModelHandlerConfig);
            try {
                handlerConfiguration = currentHandler.createFormStoredConfiguration(lastModelHandlerConfig);
            } catch (HandlerConfigurationParseExeption ex) {
                log.error("ModelHandler [" + currentHandler.getClass() + "] could not parse [" + lastModelHandlerConfig + "]", ex);
                handlerConfiguration = currentHandler.getDefaultConfiguration();
            }
        } else {
            handlerConfiguration = currentHandler.getDefaultConfiguration();
        }
        getContext().setCurrentHandlerConfiguration(handlerConfiguration);
        return currentHandler;
    }

    @Override
    public void finished(ModelHandler result) {
        // The listener passed to the constructor is registered only here, after the handler has
        // been set on the manager.
        getContext().getModelHandlerManager().setModelHandler(result);
        getContext().getModelHandlerManager().addModelListener(modelListener);
    }
}
